/*
 * Holds three raw resource IDs under type byte 0x10, named as shader sources.
 */
package pic.editor.blur.collage.maker;

public final class R$raw {
    public static final int fragment_shader_vignette_blur = 0x7f100000;
    public static final int fragment_shader_zoom_blur = 0x7f100001;
    public static final int vertex_shader_vignette_blur = 0x7f100002;

    private R$raw() {}
}
