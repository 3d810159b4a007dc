/*
 * Holds one menu resource ID: entry 0x0000 under type byte 0x0d.
 */
package pic.editor.blur.collage.maker;

public final class R$menu {
    public static final int adts_menu_search_icon = 0x7f0d0000;

    private R$menu() {}
}
