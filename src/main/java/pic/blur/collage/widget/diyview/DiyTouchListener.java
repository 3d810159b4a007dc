package pic.blur.collage.widget.diyview;

/**
 * Told which free-style item a touch landed on.
 */
public interface DiyTouchListener {
    void onItemTouched(DiyItem item);
}
