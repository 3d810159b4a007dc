/*
 * Describes one entry of the adjust strip: its name, id and icon, plus the backgrounds and text
 * colors for its selected and normal states. After construction only the selection flag, the
 * selected text color and the icon can change.
 */
package pic.blur.collage.widget.adjust;

public class AdjustItem {
    private boolean selected;
    private int selectedBackground;
    private int normalBackground;
    private String name;
    private int id;
    private int normalTextColor;
    private int selectedTextColor;
    private int iconResource;

    /**
     * Arguments do not follow field order: normalBackground comes last, after iconResource.
     */
    public AdjustItem(boolean selected, int selectedBackground, String name, int id, int normalTextColor, int iconResource, int normalBackground) {
        this.selected = selected;
        this.selectedBackground = selectedBackground;
        this.name = name;
        this.id = id;
        this.normalTextColor = normalTextColor;
        this.iconResource = iconResource;
        // The selected text color starts equal to the normal one and differs only after
        // setSelectedTextColor is called.
        this.selectedTextColor=normalTextColor;
        this.normalBackground=normalBackground;
    }

    public int getNormalBackground() {
        return normalBackground;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getSelectedBackground() {
        return selectedBackground;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }
}
