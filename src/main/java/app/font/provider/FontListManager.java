/*
 * Builds the fixed list of selectable fonts, each a FontResource pointing at a TTF asset and a
 * preview image asset. Both constructors run loadFonts, which first resets the name-to-key map and
 * then appends entries through createFont, so index 0 is the default face after construction.
 * getFont and getFontCount read that list by position.
 */
package app.font.provider;

import android.content.Context;

import app.font.FontResource;
import lib.pic.base.core.res.BackgroundResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontListManager {
    private Context context;
    /**
     * Looked up by name in createFont to set each font's key. initFontMap replaces it with an
     * empty map, so each lookup returns null unless entries are put into it.
     */
    private Map<String, String> fontFiles;
    List<FontResource> fonts = new ArrayList();

    public FontListManager() {
        loadFonts("");
    }

    public FontListManager(String externalFontDir) {
        loadFonts(externalFontDir);
    }

    public int getFontCount() {
        return this.fonts.size();
    }

    public String getFontPath(String name) {
        return this.fontFiles.get(name);
    }

    public FontResource getFont(int index) {
        return this.fonts.get(index);
    }

    /**
     * The icon path goes into filePath and the TTF path into assetPath, which is the field
     * loadTypeface reads.
     */
    protected FontResource createFont(String name, String assetPath, String iconPath) {
        FontResource fontResource = new FontResource();
        fontResource.setContext(this.context);
        fontResource.setName(name);
        fontResource.setFilePath(iconPath);
        fontResource.setAssetPath(assetPath);
        fontResource.setFontKey(getFontPath(name));
        // Marks every font as an asset source, so FontResource.loadTypeface opens it with
        // Typeface.createFromAsset.
        fontResource.setSourceType(BackgroundResource.SourceType.ASSERT);
        return fontResource;
    }

    /**
     * Appends without clearing fonts: after construction there are 17 entries (indices 0..16), and
     * each further call adds another 17.
     */
    public void loadFonts(String externalFontDir) {
        // Must run first, because createFont calls getFontPath, which would throw
        // NullPointerException on the null map during the first load.
        initFontMap();
        // Empty paths work here because loadTypeface returns Typeface.DEFAULT for the name
        // "Default" without reading assets.
        this.fonts.add(createFont("Default", "", ""));
        this.fonts.add(createFont("008CAI978", "text_fonts/008CAI978.ttf", "text_fonts_img" + "/008CAI978.png"));
        this.fonts.add(createFont("014CAI978", "text_fonts/014CAI978.ttf", "text_fonts_img" + "/014CAI978.png"));
        this.fonts.add(createFont("025CAI978", "text_fonts/025CAI978.ttf", "text_fonts_img" + "/025CAI978.png"));
        this.fonts.add(createFont("050cai978", "text_fonts/050cai978.ttf", "text_fonts_img" + "/050CAI978.png"));
        this.fonts.add(createFont("077CAI978", "text_fonts/077CAI978.ttf", "text_fonts_img" + "/077CAI978.png"));
        this.fonts.add(createFont("106CAI978", "text_fonts/106CAI978.ttf", "text_fonts_img" + "/106CAI978.png"));
        this.fonts.add(createFont("122CAI978", "text_fonts/122CAI978.ttf", "text_fonts_img" + "/122CAI978.png"));
        this.fonts.add(createFont("143CAI978", "text_fonts/143CAI978.ttf", "text_fonts_img" + "/143CAI978.png"));
        this.fonts.add(createFont("164CAI978", "text_fonts/164CAI978.ttf", "text_fonts_img" + "/164CAI978.png"));
        this.fonts.add(createFont("169CAI978", "text_fonts/169CAI978.ttf", "text_fonts_img" + "/169CAI978.png"));
        this.fonts.add(createFont("230CAI978", "text_fonts/230CAI978.ttf", "text_fonts_img" + "/230CAI978.png"));
        this.fonts.add(createFont("252CAI978", "text_fonts/252CAI978.ttf", "text_fonts_img" + "/252CAI978.png"));
        this.fonts.add(createFont("203CAI978", "text_fonts/203CAI978.ttf", "text_fonts_img" + "/203CAI978.png"));
        this.fonts.add(createFont("267CAI978", "text_fonts/267CAI978.ttf", "text_fonts_img" + "/267CAI978.png"));
        this.fonts.add(createFont("280CAI978", "text_fonts/280CAI978.ttf", "text_fonts_img" + "/280CAI978.png"));
        this.fonts.add(createFont("Bauhaus93", "text_fonts/BAUHS93.ttf", "text_fonts_img" + "/Bauhaus93.png"));
    }

    public void initFontMap() {
        this.fontFiles = new HashMap();
    }
}
