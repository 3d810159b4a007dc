package base.common.core.lib.widget.color.listener;

/**
 * Told the colour a colour gallery points at after each change of selection.
 */
public interface ColorSelectListener {
    void onColorSelected(int color);
}
