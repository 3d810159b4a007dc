/*
 * Callback for a sticker task's finish, its error and a selected item position.
 */
package pic.blur.collage.widget.stickers;

public interface StickerCallback {
    void onFinished();
    void onError(Error e);
    void onItemSelected(int position);
}
