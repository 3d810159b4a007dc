/*
 * Holds the state and descriptive values of one layout entry: flags, an order, text fields and two
 * JSON arrays. Values are only stored and returned; no setter checks or converts anything. Most
 * setters return this so calls can be chained, but setThumbnail, setTags and setUrl return void,
 * so a chain cannot continue after them.
 */
package pic.blur.collage.collage;

import org.json.JSONArray;

public class LayoutSpec {

    /**
     * All four flags start false and change only through their setters.
     */
    private boolean visible = false;
    private boolean enabled = false;

    private boolean locked = false;
    /**
     * -1 marks an order that was never set; setOrder accepts any int, negative values included.
     */
    private int order = -1;

    private boolean pinned = false;
    private boolean selected = false;

    private String name;
    private String url;
    private String thumbnail;

    private String preview;
    private String summary;
    /**
     * Both arrays are held by reference, so later changes to the caller's JSONArray show through
     * getTags and getItems.
     */
    private JSONArray tags;
    private JSONArray items;

    public JSONArray getItems() {
        return items;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public int getOrder() {
        return order;
    }


    public boolean isSelected() {
        return selected;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPreview() {
        return preview;
    }

    public JSONArray getTags() {
        return tags;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isPinned(){
        return pinned;
    }
    //////////////////////////////////////////
    public LayoutSpec(){}

    public LayoutSpec setVisible(boolean visible){
        this.visible = visible;

        return this;
    }

    public LayoutSpec setEnabled(boolean enabled){
        this.enabled = enabled;

        return this;
    }

    public LayoutSpec setLocked(boolean locked){
        this.locked = locked;

        return this;
    }

    public LayoutSpec setOrder(int order){
        this.order = order;

        return this;
    }

    public LayoutSpec setPinned(boolean pinned){
        this.pinned = pinned;

        return this;
    }

    public void setThumbnail(String thumbnail){
        this.thumbnail = thumbnail;
    }

    public LayoutSpec setPreview(String preview){
        this.preview = preview;
        return this;
    }

    public void setTags(JSONArray tags){
        this.tags = tags;
    }

    public LayoutSpec setName(String name){
        this.name = name;

        return this;
    }

    public LayoutSpec setSelected(boolean selected){
        this.selected = selected;

        return this;
    }

    public void noOp(String noop){};

    public LayoutSpec setSummary(String summary){
        this.summary = summary;

        return this;
    }

    public boolean isVisible(){
        return visible;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public boolean isLocked(){
        return locked;
    }
}
