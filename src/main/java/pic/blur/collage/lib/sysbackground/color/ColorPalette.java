package pic.blur.collage.lib.sysbackground.color;

/**
 * The fixed colour list of the text editor's colour galleries. A text or background choice below
 * colorCount is an index into it.
 */
public class ColorPalette {
    private static final int[] colors = {
            0xFFFFFFFF, 0xFFD9D9D9, 0xFFA6A6A6, 0xFF737373, 0xFF404040, 0xFF000000,
            0xFFFFCDD2, 0xFFEF9A9A, 0xFFF44336, 0xFFC62828, 0xFF880E4F, 0xFFE91E63,
            0xFFF8BBD0, 0xFFFFE0B2, 0xFFFFB74D, 0xFFFF9800, 0xFFE65100, 0xFF795548,
            0xFFFFF9C4, 0xFFFFEB3B, 0xFFF9A825, 0xFFDCEDC8, 0xFF8BC34A, 0xFF4CAF50,
            0xFF1B5E20, 0xFFB2DFDB, 0xFF009688, 0xFF00BCD4, 0xFFB3E5FC, 0xFF03A9F4,
            0xFF2196F3, 0xFF0D47A1, 0xFF3F51B5, 0xFF673AB7, 0xFF9C27B0, 0xFFE1BEE7
    };

    public static final int colorCount = colors.length;

    public static int getColor(int index) {
        return colors[index];
    }
}
