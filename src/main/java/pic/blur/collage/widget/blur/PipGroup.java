/*
 * Holds one store entry as plain state. Setters fill the group name, title, URLs, description,
 * sort number, resource type, pay type and layout flags. The matching getters hand these to the
 * store screens; for example, the grid adapter reads the title, thumbnail URL and pay type. The
 * onXxxChanged callbacks have empty bodies, so calling them changes no field here.
 */
package pic.blur.collage.widget.blur;

/**
 * A downloadable group with store metadata (title, thumbnail, zip URL, description, sort number,
 * payType) and the server's list flags, on top of the inherited PipItem fields.
 */
public class PipGroup extends PipItem {

    /**
     * groupName starts null while title, description and the URLs start empty, so only
     * getGroupName needs a null check before any setter runs.
     */
    String groupName = null;

    /**
     * columns, recommended and homeCell default to 0 and change only through their setters;
     * nothing in this class interprets them.
     */
    int columns = 0;

    int recommended = 0;

    int homeCell = 0;

    /**
     * priority has no initializer, so Java starts it at 0 like the others; setPriority is its only
     * writer and this class has no getter for it.
     */
    int priority;

    int sortNum = 0;

    public String getZipUrl() {
        return this.zipUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getTitle() {
        return this.title;
    }public PipResourceType getResType() {
        return PipGroup.this.resType;
    }

    public int getSortNum() {
        return PipGroup.this.sortNum;
    }

    String title = "";

    String thumbUrl = "";

    String zipUrl = "";

    String description = "";

    PipResourceType resType;

    public String getGroupName() {
        return this.groupName;
    }

    public void setHomeCell(int homeCell) {
        this.homeCell = homeCell;
    }

    public void setColumns(int paramInt) {
        this.columns = paramInt;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    /**
     * The store grid reads payType. 0 shows the free badge with a Free label, and 2 shows the VIP
     * badge with an Apply label. Any other value leaves both views untouched.
     */
    private int payType = 0;

    public void setPayType(int paramInt) {
        this.payType = paramInt;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResType(PipResourceType type) {
        PipGroup.this.resType = type;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The change callbacks below receive the new value and ignore it; none of them writes a field.
     */
    public void onHomeBannerChanged(int value) {
    }

    public void onMaterialIdChanged(String value) {
    }

    public void onDataSizeChanged(String value) {
    }

    public void onBannerChanged(String value) {
    }

    public void onMBannerChanged(int value) {
    }

    public void onPriorityChanged(int paramInt) {
    }

    public void onNewChanged(int value) {
    }

    public void onIconChanged(String value) {
    }

    public void onHotChanged(int value) {
    }

    public void onNameChanged(String value) {
    }

    public void onDataNumberChanged(String value) {
    }

    public void onMinVersionChanged(String value) {
    }

    public void onMaxVersionChanged(String value) {
    }

    public void onUpdateTimeChanged(String value) {
    }

    public int getHomeCell() {
        return this.homeCell;
    }

    public int getColumns() {
        return this.columns;
    }

    public int getRecommended() {
        return this.recommended;
    }

    public int getPayType() {
        return this.payType;
    }

    /**
     * Tags the kind of resource a group holds; resType has no default, so getResType returns null
     * until setResType runs.
     */
    public static enum PipResourceType {
        PIP_RES_TYPE, SHAPE_RES_TYPE, NONE;

        private PipResourceType() {
        }
    }
}
