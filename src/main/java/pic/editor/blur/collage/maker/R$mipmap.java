/*
 * Maps ad, gallery, launcher, setting and share icon names to mipmap resource IDs, all with the
 * 0x7f0e prefix and indexes 0x0000 to 0x002a assigned in ASCII name order.
 */
package pic.editor.blur.collage.maker;

public final class R$mipmap {
    /**
     * Index 0: the four ad_ names lead because no other name starts with a letter as low as 'a';
     * ad_icon_white precedes ad_icon_white_close as the shorter prefix.
     */
    public static final int ad_icon_close = 0x7f0e0000;
    public static final int ad_icon_green_close = 0x7f0e0001;
    public static final int ad_icon_white = 0x7f0e0002;
    public static final int ad_icon_white_close = 0x7f0e0003;
    /**
     * The cms_ run holds 12 IDs, 0x0004 to 0x000f.
     */
    public static final int cms_adjust_border_3 = 0x7f0e0004;
    public static final int cms_btn_gallery_native = 0x7f0e0005;
    public static final int cms_gallery_camera = 0x7f0e0006;
    public static final int cms_gallery_cancel = 0x7f0e0007;
    public static final int cms_gallery_delete = 0x7f0e0008;
    public static final int cms_gallery_selected = 0x7f0e0009;
    public static final int cms_img_adjust_filter = 0x7f0e000a;
    public static final int cms_img_none = 0x7f0e000b;
    public static final int cms_img_padding_no = 0x7f0e000c;
    public static final int cms_img_padding_yes = 0x7f0e000d;
    public static final int cms_img_pic_fail = 0x7f0e000e;
    public static final int cms_img_pull_btn_h = 0x7f0e000f;
    public static final int ic_big_video = 0x7f0e0010;
    public static final int ic_close_voice = 0x7f0e0011;
    /**
     * ic_launcher (0x0012) sorts before ic_launcher_round (0x0013) because a name that is a prefix
     * of another comes first.
     */
    public static final int ic_launcher = 0x7f0e0012;
    public static final int ic_launcher_round = 0x7f0e0013;
    public static final int ic_open_voice = 0x7f0e0014;
    public static final int ic_rectangle = 0x7f0e0015;
    public static final int ic_video = 0x7f0e0016;
    public static final int index_icon_collage = 0x7f0e0017;
    public static final int index_icon_freestyle = 0x7f0e0018;
    public static final int index_icon_single = 0x7f0e0019;
    public static final int index_icon_sticker = 0x7f0e001a;
    /**
     * log takes 0x001b and logo_tv takes 0x001c, since log is a prefix of logo_tv.
     */
    public static final int log = 0x7f0e001b;
    public static final int logo_tv = 0x7f0e001c;
    public static final int popup_icon_close = 0x7f0e001d;
    public static final int public_icon_delete = 0x7f0e001e;
    public static final int setting_icon_about = 0x7f0e001f;
    public static final int setting_icon_edition = 0x7f0e0020;
    public static final int setting_icon_email = 0x7f0e0021;
    public static final int setting_icon_feedback = 0x7f0e0022;
    public static final int setting_icon_share = 0x7f0e0023;
    public static final int share_icon_facebook = 0x7f0e0024;
    public static final int share_icon_index = 0x7f0e0025;
    public static final int share_icon_instagram = 0x7f0e0026;
    public static final int share_icon_more = 0x7f0e0027;
    public static final int share_icon_twitter = 0x7f0e0028;
    public static final int share_pic_bg = 0x7f0e0029;
    /**
     * Last entry: 0x002a is decimal 42, giving 43 mipmap IDs.
     */
    public static final int start_page_pic_shading = 0x7f0e002a;

    /**
     * Private and never called, so no instance is made.
     */
    private R$mipmap() {}
}
