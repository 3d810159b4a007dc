package pic.blur.collage.widget.adapters;

/**
 * One share target of the share list: its icon's address and its label.
 */
public class ShareItem {
    private final String imageUrl;
    private final String text;

    public ShareItem(String imageUrl, String text) {
        this.imageUrl = imageUrl;
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}
