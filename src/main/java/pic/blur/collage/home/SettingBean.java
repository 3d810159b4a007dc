/*
 * Serializable settings row that holds an id, an image resource, a label given either as a string
 * or as a resource id, and an on/off status. Which label field is filled depends on the
 * constructor used, and release clears only the image and the status.
 */
package pic.blur.collage.home;

import java.io.Serializable;

public class SettingBean implements Serializable {
    private int id;
    private int ImageResource;
    private int ItemName;
    private String showText;
    private boolean status;

    /**
     * Sets showText and leaves ItemName at 0.
     */
    public SettingBean(int id, String showText, int ImageResource, boolean status) {
        this.id = id;
        this.ImageResource = ImageResource;
        this.showText = showText;
        this.status = status;
    }

    /**
     * Sets ItemName and leaves showText null, so callers must know which constructor built the
     * bean.
     */
    public SettingBean(int id, int ItemName, int ImageResource, boolean status) {
        this.id = id;
        this.ImageResource = ImageResource;
        this.ItemName = ItemName;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getImageResource() {
        return ImageResource;
    }

    public int getItemName() {
        return ItemName;
    }

    public String getShowText() {
        return showText;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Keeps the id and both labels; only the image resource becomes 0 and the status false.
     */
    public void release() {
        this.ImageResource = 0;
        this.status = false;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageResource(int imageResource) {
        ImageResource = imageResource;
    }

    public void setItemName(int itemName) {
        ItemName = itemName;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Prints ItemName in quotes even though it is an int, and leaves showText out, so beans built
     * with a string label all show ItemName='0'.
     */
    @Override
    public String toString() {
        return "SettingBean{" +
                "id=" + id +
                ", ImageResource=" + ImageResource +
                ", ItemName='" + ItemName + '\'' +
                ", status=" + status +
                '}';
    }
}
