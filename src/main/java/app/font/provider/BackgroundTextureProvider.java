/*
 * Supplies text background textures as BackgroundResource items. The private constructor builds
 * one ImageResource per asset PNG, and getCount and getItem expose that list to ItemProvider
 * callers. Instances come only from getInstance, which keeps the first one in a static field.
 */
package app.font.provider;

import android.content.Context;

import app.font.ImageResource;
import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of ten text background textures, built once from assets. getItem(index)
 * returns them in the order added, so 0..9 are valid and other indices throw.
 */
public class BackgroundTextureProvider implements ItemProvider {
    /**
     * Created by the first getInstance call and reused for the life of the process.
     */
    private static BackgroundTextureProvider instance;
    private Context context;
    private List<ImageResource> textures = new ArrayList();

    private BackgroundTextureProvider(Context context) {
        // Set before the textures are built, since createTexture hands this context to each item.
        this.context = context;
        this.textures.add(createTexture("bt_1", "text/bg_texture/01.png"));
        this.textures.add(createTexture("bt_2", "text/bg_texture/02.png"));
        this.textures.add(createTexture("bt_3", "text/bg_texture/03.png"));
        this.textures.add(createTexture("bt_4", "text/bg_texture/04.png"));
        this.textures.add(createTexture("bt_5", "text/bg_texture/05.png"));
        this.textures.add(createTexture("bt_6", "text/bg_texture/06.png"));
        this.textures.add(createTexture("bt_7", "text/bg_texture/07.png"));
        this.textures.add(createTexture("bt_8", "text/bg_texture/08.png"));
        this.textures.add(createTexture("bt_9", "text/bg_texture/09.png"));
        this.textures.add(createTexture("bt_10", "text/bg_texture/10.png"));
    }

    /**
     * The Context of the first call is kept, and Contexts passed on later calls are ignored.
     */
    public static BackgroundTextureProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundTextureProvider(context);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return this.textures.size();
    }

    @Override
    public BackgroundResource getItem(int index) {
        return this.textures.get(index);
    }

    /**
     * Each texture points at its asset file and is marked as an asset source.
     */
    protected ImageResource createTexture(String name, String fileName) {
        ImageResource imageResource = new ImageResource();
        imageResource.setContext(this.context);
        imageResource.setImageFileName(fileName);
        imageResource.setImageType(BackgroundResource.SourceType.ASSERT);
        return imageResource;
    }
}
