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

    public void setLayers(int paramInt) {
        this.layers = paramInt;
    }

    public void setColumns(int paramInt) {
        this.columns = paramInt;
    }

    public void setRows(int paramInt) {
        this.rows = paramInt;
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

    public void setPreviewUrl(String paramString) {
        this.previewUrl = paramString;
    }

    public void setDownloadUrl(String paramString) {
        this.downloadUrl = paramString;
    }

    public void setThumbUrl(String paramString) {
        this.thumbUrl = paramString;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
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

    public void onColumnsChanged(int paramInt) {
    }

    public void onDescriptionChanged(String paramString) {
    }

    public void onGroupNameChanged(String paramString) {
    }

    public void onIconUrlChanged(String paramString) {
    }

    public void onLayersChanged(int paramInt) {
    }

    public void onPriorityChanged(int paramInt) {
    }

    public void onPriceChanged(int paramInt) {
    }

    public void onPreviewUrlChanged(String paramString) {
    }

    public void onRowsChanged(int paramInt) {
    }

    public void onNameChanged(String paramString) {
    }

    public void onDownloadUrlChanged(String paramString) {
    }

    public void onThumbUrlChanged(String paramString) {
    }

    public void onTitleChanged(String paramString) {
    }

    public void onAssetChanged(String paramString) {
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
