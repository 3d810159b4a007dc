package lib.ui.common.listener;

/**
 * Told when a picture is taken out of the gallery's selection.
 */
public interface SelectionCallback {
    void onSelectDeletePos();
}
