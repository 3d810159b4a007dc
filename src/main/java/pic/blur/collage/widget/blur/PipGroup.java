package pic.blur.collage.widget.blur;

/**
 * A downloadable group with store metadata (title, thumbnail, preview and download URLs, price,
 * payType) and grid sizes, on top of the inherited PipItem fields.
 */
public class PipGroup extends PipItem {

    /**
     * groupName starts null while title and the URLs start empty, so only getGroupName needs a
     * null check before any setter runs.
     */
    String groupName = null;

    int columns = 0;

    int rows = 0;

    int layers = 0;

    int priority;

    int price = 0;

    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getTitle() {
        return this.title;
    }public PipResourceType getResType() {
        return PipGroup.this.resType;
    }

    public int getPrice() {
        return PipGroup.this.price;
    }

    String title = "";

    String thumbUrl = "";

    String previewUrl = "";

    String downloadUrl = "";

    /**
     * Null until setResType is called; NONE is a separate explicit value, not the same as unset.
     */
    PipResourceType resType;

    public String getGroupName() {
        return this.groupName;
    }

    public void setLayers(int layers) {
        this.layers = layers;
    }

    public void setColumns(int paramInt) {
        this.columns = paramInt;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * LibPIPAdapter shows 0 as Free with the free badge and 2 as Apply with the VIP badge; for
     * other values it sets neither.
     */
    private int payType = 0;

    public void setPayType(int paramInt) {
        this.payType = paramInt;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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

    public void setPrice(int paramInt) {
        this.price = paramInt;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void onColumnsChanged(int value) {
    }

    public void onDescriptionChanged(String value) {
    }

    public void onGroupNameChanged(String value) {
    }

    public void onIconUrlChanged(String value) {
    }

    public void onLayersChanged(int value) {
    }

    public void onPriorityChanged(int paramInt) {
    }

    public void onPriceChanged(int paramInt) {
    }

    public void onPreviewUrlChanged(String value) {
    }

    public void onRowsChanged(int value) {
    }

    public void onNameChanged(String value) {
    }

    public void onDownloadUrlChanged(String value) {
    }

    public void onThumbUrlChanged(String value) {
    }

    public void onTitleChanged(String value) {
    }

    public void onAssetChanged(String value) {
    }

    public int getLayers() {
        return this.layers;
    }

    public int getColumns() {
        return this.columns;
    }

    public int getRows() {
        return this.rows;
    }

    public int getPayType() {
        return this.payType;
    }

    /**
     * Kind of resource a group holds.
     */
    public static enum PipResourceType {
        PIP_RES_TYPE, SHAPE_RES_TYPE, NONE;

        private PipResourceType() {
        }
    }
}
