/*
 * A fixed catalogue of brush sticker packs. Each constant carries a name, a sticker count and an
 * image file extension, and downloadable constants also carry display info and two paths. The
 * constructor used decides the kind of pack: bundled (name, count, type), ad-gated (isad flag and
 * ad key) or purchasable (isbuy flag, BuyPrefs key, price). Every field has a public setter, so a
 * change made to a constant is seen by all code that uses it. StickerItem.refreshOnlineStatus
 * relies on this and rewrites isOnline per constant.
 */
package app.sticker.model;

import java.io.Serializable;

import app.sticker.assets.DefaultAssetsManager;
import app.sticker.purchase.BuyPrefs;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;

public enum BrushStickerPack implements Serializable{
    /**
     * Built by the bundled constructor, so isOnline stays false, both paths stay null and info
     * stays null.
     */
    MUSCLE1("brushsticker/brush_muscle1", 20, ".webp"),

    /**
     * The info array repeats the sticker count as text ("24") next to the int argument 24, so the
     * two must be edited together.
     */
    ANIMAL("brush_animalface",true,"brush_sticker_animalface","brush_animalface.webp",new String[]{"animalface","24","333KB"},24,".webp"),
    ACCESS("brush_accessories",true,"ad_id_xxx","brush_accessories.webp",new String[]{"accessories","27","215KB"},27,".webp"),
    /**
     * Purchasable pack. Its buykey comes from BuyPrefs, and BuyPrefs.setPurchased only stores keys
     * that contain "buy".
     */
    TATOO(true,"brush_tatoo",BuyPrefs.buyWenshenKey,"$ 0.99","brush_tatoo.webp",new String[]{"tatoo","28","467KB"},28,".webp"),
    ;

    private String name;
    private boolean isad = false;
    private boolean isbuy = false;
    private boolean isOnline = false;
    private String onlinePath = null;
    private String localPath = null;
    private String adkey = "";
    private String buykey = "";

    private String[] info;

    private int[] shows;

    private DefaultAssetsManager stickerAssetsManager;

    private String price = "";
    private int stickerNumber;
    private String imageType;

    public String getAdkey() {
        return adkey;
    }

    public void setAdkey(String adkey) {
        this.adkey = adkey;
    }

    public boolean isIsad() {
        return isad;
    }

    public void setIsad(boolean isad) {
        this.isad = isad;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    BrushStickerPack(String name, int sticker_number, String type){
        this.name = name;
        this.stickerNumber = sticker_number;
        this.imageType = type;
    }

    /**
     * Purchasable constructor. It forces isOnline to true and derives both onlinePath and
     * localPath from the same file name through ResourceDownloader, so a value like
     * "brush_tatoo.webp" yields a remote path and a local path.
     */
    BrushStickerPack(boolean isbuy,String name,String buykey,String price,String onlinepath,String[] info,int sticker_number,String type){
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
     * Ad-gated constructor. Unlike the purchasable one, it leaves buykey "" and price "". It also
     * forces isOnline to true and derives both paths from onlinepath.
     */
    BrushStickerPack(String name,boolean isad,String adkey,String onlinepath,String[] info,int sticker_number,String type){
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

    public boolean isIsbuy() {
        return isbuy;
    }

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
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

    public DefaultAssetsManager getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public void setStickerAssetsManager(DefaultAssetsManager stickerAssetsManager) {
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Changes the shared enum constant. refreshOnlineStatus sets this to false once every numbered
     * file of the pack is found on disk.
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
