/*
 * Supplies text fill textures as BackgroundResource items for ItemProvider callers. The private
 * constructor stores the Context and then builds one ImageResource per numbered asset PNG under
 * text/text_texture, so list position follows file number: index i holds file i+1. For example,
 * getItem(0) is 01.png and getItem(34) is 35.png. getInstance creates the single instance on first
 * use, and getCount and getItem only read the list it built.
 */
package app.font.provider;

import android.content.Context;

import app.font.ImageResource;
import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of 35 text fill textures loaded from assets. getItem(index) returns entry
 * index in the order added, so 0..34 are valid and any other index throws
 * IndexOutOfBoundsException.
 */
public class TextTextureProvider implements ItemProvider {
    /**
     * Set lazily by getInstance and kept in a static field, so the list is built once per process
     * and shared by all callers.
     */
    private static TextTextureProvider instance;
    /**
     * Held so createTexture can pass it to each ImageResource through setContext.
     */
    private Context context;
    private List<ImageResource> textures = new ArrayList();

    private TextTextureProvider(Context context) {
        // Must be assigned before the add calls below, since createTexture reads this.context.
        // Reordering would leave every texture with a null context.
        this.context = context;
        this.textures.add(createTexture("tt_1", "text/text_texture/01.png"));
        this.textures.add(createTexture("tt_2", "text/text_texture/02.png"));
        this.textures.add(createTexture("tt_3", "text/text_texture/03.png"));
        this.textures.add(createTexture("tt_4", "text/text_texture/04.png"));
        this.textures.add(createTexture("tt_5", "text/text_texture/05.png"));
        this.textures.add(createTexture("tt_6", "text/text_texture/06.png"));
        this.textures.add(createTexture("tt_7", "text/text_texture/07.png"));
        this.textures.add(createTexture("tt_8", "text/text_texture/08.png"));
        this.textures.add(createTexture("tt_9", "text/text_texture/09.png"));
        this.textures.add(createTexture("tt_10", "text/text_texture/10.png"));
        this.textures.add(createTexture("tt_11", "text/text_texture/11.png"));
        this.textures.add(createTexture("tt_12", "text/text_texture/12.png"));
        this.textures.add(createTexture("tt_13", "text/text_texture/13.png"));
        this.textures.add(createTexture("tt_14", "text/text_texture/14.png"));
        this.textures.add(createTexture("tt_15", "text/text_texture/15.png"));
        this.textures.add(createTexture("tt_16", "text/text_texture/16.png"));
        this.textures.add(createTexture("tt_17", "text/text_texture/17.png"));
        this.textures.add(createTexture("tt_18", "text/text_texture/18.png"));
        this.textures.add(createTexture("tt_19", "text/text_texture/19.png"));
        this.textures.add(createTexture("tt_20", "text/text_texture/20.png"));
        this.textures.add(createTexture("tt_21", "text/text_texture/21.png"));
        this.textures.add(createTexture("tt_22", "text/text_texture/22.png"));
        this.textures.add(createTexture("tt_23", "text/text_texture/23.png"));
        this.textures.add(createTexture("tt_24", "text/text_texture/24.png"));
        this.textures.add(createTexture("tt_25", "text/text_texture/25.png"));
        this.textures.add(createTexture("tt_26", "text/text_texture/26.png"));
        this.textures.add(createTexture("tt_27", "text/text_texture/27.png"));
        this.textures.add(createTexture("tt_28", "text/text_texture/28.png"));
        this.textures.add(createTexture("tt_29", "text/text_texture/29.png"));
        this.textures.add(createTexture("tt_30", "text/text_texture/30.png"));
        this.textures.add(createTexture("tt_31", "text/text_texture/31.png"));
        this.textures.add(createTexture("tt_32", "text/text_texture/32.png"));
        this.textures.add(createTexture("tt_33", "text/text_texture/33.png"));
        this.textures.add(createTexture("tt_34", "text/text_texture/34.png"));
        this.textures.add(createTexture("tt_35", "text/text_texture/35.png"));
    }

    /**
     * Only the first call's Context is used. Later calls return the existing instance and ignore
     * their argument, so the Context passed first stays referenced.
     */
    public static TextTextureProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TextTextureProvider(context);
        }
        return instance;
    }

    /**
     * 35 for the list built by the constructor, since no method in this class adds or removes
     * entries.
     */
    @Override
    public int getCount() {
        return this.textures.size();
    }

    /**
     * index must lie in 0..getCount()-1.
     */
    @Override
    public BackgroundResource getItem(int index) {
        return this.textures.get(index);
    }

    /**
     * Marks each item as an asset source, with the given file name as its image path.
     */
    protected ImageResource createTexture(String name, String fileName) {
        ImageResource imageResource = new ImageResource();
        imageResource.setContext(this.context);
        imageResource.setImageFileName(fileName);
        imageResource.setImageType(BackgroundResource.SourceType.ASSERT);
        return imageResource;
    }
}
