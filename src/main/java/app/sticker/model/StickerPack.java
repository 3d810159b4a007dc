/*
 * A fixed catalogue of sticker packs, in the same shape as BrushStickerPack. Four constructors
 * choose the kind of pack: bundled with assets (name, count, extension), free download,
 * purchasable (BuyPrefs key and price) and ad-gated (ad key). All three downloadable constructors
 * set isOnline to true and build onlinePath and localPath from one file name through
 * ResourceDownloader. Every field has a public setter, so each constant is mutable shared state.
 * StickerItem.refreshOnlineStatus scans the online constants once and sets isOnline to false when
 * all their files are present.
 */
package app.sticker.model;

import java.io.Serializable;

import app.sticker.assets.OnlineAssetsManager;
import app.sticker.purchase.BuyPrefs;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;

public enum StickerPack implements Serializable {
    /**
     * DIY and HISTORY have zero stickers and an empty extension. They use the bundled constructor,
     * so isOnline is false and the file scan in StickerItem skips them.
     */
    DIY("DIY", 0, ""),
    HISTORY("HISTORY",0,""),
    /**
     * For a bundled pack the name is an assets folder path. The count (67) and extension (".png")
     * describe the numbered files inside it.
     */
    FOTO("stickers/foto",67,".png"),
    EMOJI("stickers/emoji", 89, ".webp"),
    EMOJI2("stickers/emoji2",108,".webp"),


    /**
     * Free download: neither isbuy nor isad is set, so the pack is gated only by its isOnline
     * flag.
     */
    LOVE2("love2","love2.webp",new String[]{"Valentine's Day II","32","159KB"},32,".png"),
    /**
     * Some info arrays have a fourth element, a colour string such as "#ffffff", while others have
     * three. Code that reads info must check its length before using index 3.
     */
    HOLIDAY("holiday","holiday.webp",new String[]{"Happy Holiday","24","240KB","#ffffff"},24,".png"),
    STICKY("sticky","sticky.webp",new String[]{"Sticky","28","211KB"},28,".webp"),
    ROUNDSTICKER("roundsticker","roundsticker.webp",new String[]{"Social Media","28","188KB"},28,".webp"),

    SNAP("snap","snap.webp",new String[]{"Popular","34","385KB"},34,".png"),
    QUEEN("queen","queen.webp",new String[]{"Queen","25","329KB"},25,".webp"),
    PRETTYNUMBER("prettynumber","prettynumber.webp",new String[]{"Pretty Number","30","452KB"},30,".webp"),

    /**
     * Ad-gated. refreshOnlineStatus names CARTOON files without zero padding ("7.png"), unlike
     * most other packs ("07.png").
     */
    CARTOON("cartoon",true,"sticker_cartoon","cartoon.webp",new String[]{"Boom","23","347KB"},23,".png"),
    GIDDY("giddy","giddy.webp",new String[]{"Labels","36","127KB"},36,".png"),
    MOTHRESDAY("mothersday",true,"sticker_mothersday","mothersday.webp",new String[]{"Mother's Day","24","446KB"},24,".png"),
    EASTEREGG("easteregg",true,"sticker_easteregg","easteregg.webp",new String[]{"Easter Egg","12","336KB"},12,".png"),
    THUG("thug",true,"sticker_thug","thug.webp",new String[]{"Thug Life","24","426KB","#E0E0E0"},24,".png"),
    HEADWEAR("headwear",true,"sticker_headwear","headwear.webp",new String[]{"Headwear","30","192KB"},30,".png"),
    WARMAUTUMN("warmautumn",true,"sticker_autumn","warmautumn.webp",new String[]{"Warm Autumn","28","294KB"},28,".webp"),
    XMASPIC("xmaspic",true,"sticker_xmaspic","xmaspic.webp",new String[]{"Merry Christmas","24","187KB"},24,".webp"),
    THANKSGIVING("thanksgiving",true,"sticker_thanks","thanksgiving.webp",new String[]{"Thanksgiving","24","250KB"},24,".webp"),
    NEWYEAR("newyear",true,"sticker_newyear","newyear.webp",new String[]{"Happy 2019","32","193KB"},32,".png"),
    GIRL("girl",true,"sticker_girl","girl.webp",new String[]{"GirlsPower","39","349KB"},39,".webp"),
    DOODLES("doodles",true,"sticker_doodles","doodles.webp",new String[]{"Doodles","32","184KB"},32,".png"),
    GOLDEN("golden",true,"sticker_golden","golden.webp",new String[]{"Golden Love","32","478KB","#ffffff"},32,".webp"),
    GIRLBOSS("girlboss",true,"sticker_girlboss","girlboss.webp",new String[]{"Girlboss","24","237KB","#FFECEC"},24,".webp"),

    /**
     * Purchasable. The price is a display string, and the BuyPrefs key is what
     * BuyPrefs.isPurchased looks up.
     */
    FANTASYNEON(true,"fantasyneon",BuyPrefs.buyFantasyNeonKey,"$ 0.99","fantasyneon.webp",new String[]{"Fantasy Neon","28","528KB"},28,".png"),
    LIFE(true,"life",BuyPrefs.buyArtFontKey,"$ 0.99","life.webp",new String[]{"Life","20","215KB"},20,".png"),
    EASTER(true,"easter",BuyPrefs.buyEasterKey,"$ 0.99","easter.webp",new String[]{"Happy Easter","24","204KB"},24,".png"),
    FLOWERS(true,"flowers",BuyPrefs.buyFlowerKey,"$ 1.29","flowers.webp",new String[]{"Flowers","32","777KB"},32,".png"),
    LOVE(true,"love",BuyPrefs.buyValentineKey,"$ 1.69","love.webp",new String[]{"Valentine's Day I","32","506KB"},32,".png"),
    HALLOWEEN(true,"halloween",BuyPrefs.buyHalloweenKey,"$ 0.99","halloween.webp",new String[]{"Halloween","28","278KB","#3A3E45"},28,".webp"),
    FUNNYFACE(true,"funnyface",BuyPrefs.buyFunnyfaceKey,"$ 0.99","funnyface.webp",new String[]{"Funny Face","28","190KB","#E0E0E0"},28,".png"),
    /**
     * YUMMY is the other pack whose files are checked without zero padding.
     */
    YUMMY(true,"yummy",BuyPrefs.buyYummyKey,"$ 0.99","yummy.webp",new String[]{"Yummy","24","330KB"},24,".png"),
    LOVE3(true,"love3",BuyPrefs.buyValentine2Key,"$ 1.29","love3.webp",new String[]{"Valentine's Day","24","423KB","#FFECEC"},24,".png"),
    STRANGE(true,"strange",BuyPrefs.buyStrangeStoryKey,"$ 1.29","strange.webp",new String[]{"Strange story","20","204KB","#868585"},20,".webp"),
    XMASFONT(true,"xmasfont",BuyPrefs.buyMerryChristmas1Key,"$ 0.99","xmasfont.webp",new String[]{"Merry Christmas I","22","371KB"},22,".webp"),;
    /**
     * For downloadable packs, this name is the folder under ResourceDownloader.getStickerPath that
     * the file scan checks. For bundled packs, it is an assets path.
     */
    private String name;
    private boolean isad = false;
    private boolean isbuy = false;
    /**
     * True for every constant built by a downloadable constructor until the file scan finds all of
     * its files and sets it to false.
     */
    private boolean isOnline = false;
    private String onlinePath = null;
    private String localPath = null;
    private String adkey = "";
    private String buykey = "";

    private String[] info;

    private int[] shows;

    private OnlineAssetsManager stickerAssetsManager;

    private String price = "";
    /**
     * The number of files, numbered 1 to n, expected in the pack's folder. A count of 0 makes the
     * scan loop do nothing.
     */
    private int stickerNumber;
    /**
     * The extension includes the dot, because the scan appends it directly to the file number
     * ("12" + ".webp").
     */
    private String imageType;

    StickerPack(String name, int sticker_number, String type) {
        this.name = name;
        this.stickerNumber = sticker_number;
        this.imageType = type;
    }

    /**
     * Free-download constructor. It differs from the purchasable and ad-gated ones only in leaving
     * isbuy, isad, buykey, adkey and price at their defaults.
     */
    StickerPack(String name,String onlinepath,String[] info,int sticker_number,String type){
        this.name = name;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = ResourceDownloader.getBgStickerPath(onlinepath);
        this.localPath = ResourceDownloader.getShoppingBgPath(onlinepath);
        this.stickerNumber = sticker_number;
        this.imageType = type;
    }

    /**
     * Purchasable constructor. It sets isbuy, buykey and price, marks the pack online and derives
     * both paths from onlinepath.
     */
    StickerPack(boolean isbuy,String name,String buykey,String price,String onlinepath,String[] info,int sticker_number,String type){
        this.isbuy = isbuy;
        this.name = name;
        this.buykey = buykey;
        this.price = price;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = ResourceDownloader.getBgStickerPath(onlinepath);
        this.localPath = ResourceDownloader.getShoppingBgPath(onlinepath);
        this.stickerNumber = sticker_number;
        this.imageType = type;
    }

    /**
     * Ad-gated constructor. It sets isad and adkey, marks the pack online and derives both paths
     * from onlinepath.
     */
    StickerPack(String name,boolean isad,String adkey,String onlinepath,String[] info,int sticker_number,String type){
        this.isad = isad;
        this.name = name;
        this.adkey = adkey;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = ResourceDownloader.getBgStickerPath(onlinepath);
        this.localPath = ResourceDownloader.getShoppingBgPath(onlinepath);
        this.stickerNumber = sticker_number;
        this.imageType = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsad() {
        return isad;
    }

    public void setIsad(boolean isad) {
        this.isad = isad;
    }

    public boolean isIsbuy() {
        return isbuy;
    }

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public String getAdkey() {
        return adkey;
    }

    public void setAdkey(String adkey) {
        this.adkey = adkey;
    }

    public String getBuykey() {
        return buykey;
    }

    public void setBuykey(String buykey) {
        this.buykey = buykey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int[] getShows() {
        return shows;
    }

    public OnlineAssetsManager getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public void setStickerAssetsManager(OnlineAssetsManager stickerAssetsManager) {
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Changes the shared constant, so every screen that reads this pack sees the new flag.
     */
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public String[] getInfo() {
        return info;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    public int getStickerNumber() { return stickerNumber; }

    public void setStickerNumber(int stickerNumber) { this.stickerNumber = stickerNumber; }

    public String getLocalPath() { return localPath; }

    public void setLocalPath(String localPath) {this.localPath = localPath; }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
