package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;

import app.font.provider.TextTextureProvider;

/**
 * Shows the textures a text can be filled with, from the TextTextureProvider instance.
 */
public class ShaderItemAdapter extends TextureItemAdapter {

    public ShaderItemAdapter(Context context) {
        super(context);
        dataSource = TextTextureProvider.getInstance(context);
    }
}
