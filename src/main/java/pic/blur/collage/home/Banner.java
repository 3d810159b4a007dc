/*
 * Holds a banner's title and image path, set once; HomeBannerAdapter loads that path from assets.
 */
package pic.blur.collage.home;

public class Banner {

    private String imageUrl;

    private String title;

    public Banner(String title, String imageUrl) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
