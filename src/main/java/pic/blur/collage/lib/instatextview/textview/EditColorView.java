/*
 * Edits a TextFixedView's text fill and background from color and texture galleries, a toggle and
 * two alpha bars. The fill is a palette color or a shader texture, and the background is a palette
 * color or a tiled texture. Each choice is saved in the text drawer as one index: below
 * ColorPalette.colorCount it is a palette color, at or above it is colorCount plus a texture
 * position, and a background index of -1 means no background. setColorListener must supply the
 * text view first. updateFromDrawer then moves pointers and bars to the saved state and only then
 * binds the listeners that write user changes back.
 */
package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lib.pic.base.core.text.data.TextStickerData;
import base.common.core.lib.text.draw.background.StickerDrawable;
import app.font.ImageResource;
import app.font.provider.BackgroundTextureProvider;
import base.common.core.lib.widget.color.listener.ColorSelectListener;
import pic.blur.collage.R;
import pic.blur.collage.lib.instatextview.edit.TextFixedView;
import pic.blur.collage.lib.sysbackground.color.ColorPalette;
import pic.blur.collage.lib.sysbackground.widget.colorgallery.ColorGalleryView;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.view.SeekBarView;

public class EditColorView extends FrameLayout {
    /**
     * headerText and footerText are read only once, in initViews, so they must be set before the
     * view is constructed to show in the header and footer labels.
     */
    public static String headerText;
    public static String footerText;
    private ColorGalleryView primaryColorGallery;
    private ColorGalleryView secondaryColorGallery;
    private SeekBarView textAlphaBar;
    private SeekBar bgAlphaSeekBar;
    /**
     * Reapplied whenever a palette text color is picked, so a new color keeps the bar's
     * transparency.
     */
    private int textAlpha = 255;
    private ImageView toggleButton;
    /**
     * True while a background is shown. The background alpha bar only touches the text view in
     * this state, and the toggle reads it to choose between removing and restoring the background.
     */
    private boolean hasColorSelected = false;
    /**
     * Kept even while no background is shown, so a background that is restored or picked later
     * gets the latest bar value.
     */
    private int bgAlpha = 128;
    private TextureGalleryView shaderGallery;
    private TextureGalleryView tileGallery;
    /**
     * Last background choice in the drawer's index scheme: below colorCount it is a palette color,
     * otherwise it is colorCount plus a texture position. The toggle restores from it.
     */
    private int selectedIndex = 33;
    /**
     * When true, the first two callbacks of the matching texture gallery are ignored.
     * updateFromDrawer sets it false when the drawer already holds a texture, and then every
     * callback applies.
     */
    private boolean tileFirst = true;
    private boolean shaderFirst = true;
    private boolean layoutDone = false;
    /**
     * Target of every edit. It is null until setColorListener is called, and updateFromDrawer does
     * nothing while it is null.
     */
    private TextFixedView textView;

    public EditColorView(Context context) {
        super(context);
        initViews();
    }

    public EditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from updateFromDrawer, so each call creates fresh listener objects whose counters and
     * flags start over.
     */
    private void bindListeners() {
        primaryColorGallery.setListener(new ColorSelectListener() {
            private boolean active = true;

            @Override
            public void onColorSelected(int color) {
                // Only a color equal to a palette entry is applied, and its position j becomes the
                // drawer's primary index. Any other color is ignored.
                for (int j = 0; active && j < ColorPalette.colorCount; j++) {
                    if (color == ColorPalette.getColor(j)) {
                        primaryColorGallery.setPointerVisibility(View.VISIBLE);
                        shaderGallery.setPointerVisibility(View.INVISIBLE);
                        textView.setTextColor(color);
                        textView.setTextAlpha(textAlpha);
                        TextStickerData drawer = textView.getTextDrawer();
                        if (drawer != null) {
                            drawer.setPrimaryIndex(j);
                        }
                        break;
                    }
                }
                if (!active) {
                    active = true;
                }
            }
        });

        secondaryColorGallery.setListener(new ColorSelectListener() {
            private int count = 0;

            private boolean active = false;

            @Override
            public void onColorSelected(int color) {
                // 只有选了两次颜色之后才算触发监听器
                count++;
                // Trace: call 1 only counts. Call 2 reaches this branch, but active is still
                // false, so the loop is skipped and active turns true. From call 3 on, a palette
                // color is applied, so the first two callbacks never change the background.
                if (count >= 2) {
                    for (int j = 0; active && j < ColorPalette.colorCount; j++) {
                        if (color == ColorPalette.getColor(j)) {
                            secondaryColorGallery.setPointerVisibility(View.VISIBLE);
                            tileGallery.setPointerVisibility(View.INVISIBLE);
                            textView.clearBackground();

                            textView.setBackground(new StickerDrawable(textView.getTextDrawer(), new ColorDrawable(color), new Rect(-15, -10, 15, 10)),
                                    null, null, null, null);
                            // The current bar alpha is reapplied because the background drawable
                            // was just replaced.
                            textView.setBgAlpha(bgAlpha);
                            TextStickerData drawer = textView.getTextDrawer();
                            if (drawer != null) {
                                drawer.setSecondaryIndex(j);
                            }
                            textView.invalidate();
                            // Marks the background as shown and remembers palette index j, so the
                            // toggle can restore it later.
                            hasColorSelected = true;
                            if (!toggleButton.isSelected()) {
                                toggleButton.setSelected(true);
                            }
                            selectedIndex = j;
                            break;
                        }
                    }
                    if (!active) {
                        active = true;
                    }
                }
            }
        });

        textAlphaBar.setOnProgressListener(new SeekBarView.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                // The bar is inverted: progress 0 gives alpha 255 (opaque), and progress 55 gives
                // 200.
                int alpha = 255 - progress;
                textView.setTextAlpha(alpha);
                textAlpha = alpha;
                textView.invalidate();
            }

            @Override
            public void onStopTrackingTouch(int progress) {

            }
        });

        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Same inversion as the text bar, e.g. progress 128 gives alpha 127.
                bgAlpha = 255 - progress;
                if (hasColorSelected) {
                    textView.setBgAlpha(bgAlpha);
                    textView.invalidate();
                }
            }
        });

        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked already
                if (hasColorSelected) {
                    // Turning off removes the background and sets the drawer's background index to
                    // -1, the value that updateFromDrawer reads as no background.
                    toggleButton.setSelected(false);
                    // clear background
                    textView.clearBackground();
                    textView.invalidate();
                    hasColorSelected = false;
                    textView.getTextDrawer().setSecondaryIndex(-1);
                } else {
                    // Turning on rebuilds the background from selectedIndex. A palette color
                    // leaves the drawer's background index unchanged, while a texture records
                    // selectedIndex in the drawer.
                    textView.clearBackground();
                    if (selectedIndex < ColorPalette.colorCount) {
                        textView.setBackground(new StickerDrawable(textView.getTextDrawer(), new ColorDrawable(ColorPalette.getColor(selectedIndex)), new Rect(-15, -10, 15, 10)),
                                null, null, null, null);
                    } else {
                        // Texture positions are offset by colorCount: selectedIndex = colorCount +
                        // 3 loads provider item 3.
                        ImageResource item = (ImageResource) BackgroundTextureProvider.getInstance(getContext()).getItem(selectedIndex - ColorPalette.colorCount);
                        textView.getTextDrawer().setSecondaryIndex(selectedIndex);

                        BitmapDrawable tile = new BitmapDrawable(getResources(), item.getLocalImageBitmap());
                        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        textView.setBackground(new StickerDrawable(textView.getTextDrawer(), tile, new Rect(-15, -10, 15, 10)),
                                null, null, null, null);
                    }
                    // The stored bgAlpha applies here, including bar moves made while the
                    // background was off.
                    textView.setBgAlpha(bgAlpha);
                    textView.invalidate();
                    toggleButton.setSelected(true);
                    hasColorSelected = true;
                    // If the drawer still holds no background index, the palette gallery's pointer
                    // is shown.
                    if (textView.getTextDrawer().getSecondaryIndex() == -1) {
                        secondaryColorGallery.setPointerVisibility(View.VISIBLE);
                    }
                }
            }
        });

        shaderGallery.setOnChangedListener(new TextureGalleryView.OnItemChangedListener() {
            int count = 0;

            @Override
            public void onItemChanged(ImageResource item, int position) {
                // With shaderFirst true, the first two callbacks only raise count and the third
                // onward apply; with it false, every callback applies. Texture position p is saved
                // as primary index colorCount + p.
                if (!shaderFirst || count >= 2) {
                    shaderGallery.setPointerVisibility(View.VISIBLE);
                    primaryColorGallery.setPointerVisibility(View.INVISIBLE);

                    textView.setShaderBitmap(item.getLocalImageBitmap());
                    TextStickerData drawer = textView.getTextDrawer();
                    if (drawer != null) {
                        drawer.setPrimaryIndex(position + ColorPalette.colorCount);
                    }
                } else {
                    count++;
                }
            }
        });

        tileGallery.setOnChangedListener(new TextureGalleryView.OnItemChangedListener() {
            int count = 0;

            @Override
            public void onItemChanged(ImageResource item, int position) {
                if (!tileFirst || count >= 2) {
                    // Texture position p is stored as colorCount + p, both in selectedIndex and as
                    // the drawer's background index.
                    selectedIndex = position + ColorPalette.colorCount;
                    tileGallery.setPointerVisibility(View.VISIBLE);
                    secondaryColorGallery.setPointerVisibility(View.INVISIBLE);
                    textView.clearBackground();

                    BitmapDrawable tile = new BitmapDrawable(getResources(), item.getLocalImageBitmap());
                    tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textView.setBackground(new StickerDrawable(textView.getTextDrawer(), tile, new Rect(-15, -10, 15, 10)),
                            null, null, null, null);
                    textView.setBgAlpha(bgAlpha);
                    textView.invalidate();
                    textView.getTextDrawer().setSecondaryIndex(selectedIndex);
                    hasColorSelected = true;
                    if (!toggleButton.isSelected()) {
                        toggleButton.setSelected(true);
                    }
                } else {
                    count++;
                }
            }
        });
    }

    /**
     * Inflates bg_gallery into this view and looks up the controls. No listeners are attached
     * here; that waits for updateFromDrawer.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bg_gallery, this, true);
        primaryColorGallery = findViewById(R.id.path_color_gallery);
        secondaryColorGallery = findViewById(R.id.bg_color_gallery);
        primaryColorGallery.setFocusable(true);
        primaryColorGallery.setPointerColor(getResources().getColor(R.color.white));
        secondaryColorGallery.setFocusable(true);
        secondaryColorGallery.setPointerColor(getResources().getColor(R.color.white));
        textAlphaBar = findViewById(R.id.path_color_bar);
        bgAlphaSeekBar = findViewById(R.id.bg_color_bar);
        toggleButton = findViewById(R.id.imageview_bgcolor_toggle);
        shaderGallery = findViewById(R.id.path_texture_gallery);
        // The text texture gallery is filled by ShaderItemAdapter, and the background one by
        // TextureItemAdapter.
        shaderGallery.setAdapter(new ShaderItemAdapter(getContext()));
        shaderGallery.setPointerColor(getResources().getColor(R.color.white));
        tileGallery = findViewById(R.id.bg_texture_gallery);
        tileGallery.setAdapter(new TextureItemAdapter(getContext()));
        tileGallery.setPointerColor(getResources().getColor(R.color.white));

        TextView header = findViewById(R.id.path_gallery_headerview);
        header.setText(headerText);
        TextView footer = findViewById(R.id.bg_gallery_footerview);
        footer.setText(footerText);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layoutDone) {
            layoutDone = true;
            return;
        }
        // The size_140 dimension goes through getPixelSize, and the result goes through dp2px
        // again to give the color galleries' height.
        int galleryHeight = ScreenUtils.getPixelSize(getContext(), getResources().getDimension(R.dimen.size_140));
        // The third argument is the LinearLayout weight. One params object is shared by both color
        // galleries.
        LinearLayout.LayoutParams colorLayout = new LinearLayout.LayoutParams(
                w, ScreenUtils.dp2px(getContext(), galleryHeight), 48);
        primaryColorGallery.setLayoutParams(colorLayout);
        secondaryColorGallery.setLayoutParams(colorLayout);
        // Cells are a fifth of galleryHeight: a galleryHeight of 140 gives cells of 28 and a
        // second argument of 112.
        int colorCellSize = galleryHeight / 5;
        primaryColorGallery.setGalleryLayout(colorCellSize, colorCellSize * 4, 0, true);
        secondaryColorGallery.setGalleryLayout(colorCellSize, colorCellSize * 4, 0, true);

        // Texture galleries get 40dp of height and fixed 30 by 30 sizes.
        LinearLayout.LayoutParams textureLayout = new LinearLayout.LayoutParams(
                w, ScreenUtils.dp2px(getContext(), 40), 48);
        shaderGallery.setLayoutParams(textureLayout);
        shaderGallery.setGalleryLayout(30, 30, 0, true);
        tileGallery.setLayoutParams(textureLayout);
        tileGallery.setGalleryLayout(30, 30, 0, true);
    }

    /**
     * Copies the drawer's saved fill and background state into the controls, then binds listeners.
     * Nothing happens, binding included, if the text view or its drawer is null.
     */
    public void updateFromDrawer() {
        if (textView != null && textView.getTextDrawer() != null) {
            int index = textView.getTextDrawer().getPrimaryIndex();
            // Palette fill: the color pointer moves to the index and shaderFirst turns true. A
            // negative primary index matches neither branch and leaves the fill controls as they
            // were.
            if (index >= 0 && index < ColorPalette.colorCount) {
                shaderFirst = true;
                shaderGallery.setPointTo(6);
                primaryColorGallery.setPointTo(index);
                primaryColorGallery.setPointerVisibility(View.VISIBLE);
                shaderGallery.setPointerVisibility(View.INVISIBLE);
                primaryColorGallery.invalidate();
                textAlpha = textView.getTextDrawer().getTextAlpha();
                // Bars hold 255 minus alpha, mirroring the listeners: alpha 200 sets progress 55.
                textAlphaBar.setProgress(255 - textAlpha);
                shaderGallery.invalidate();
            } else if (index >= ColorPalette.colorCount) {
                // 索引前大部分是颜色,后面背景纹理
                shaderFirst = false;
                primaryColorGallery.setPointTo(25);
                shaderGallery.setPointTo(index - ColorPalette.colorCount);
                textAlpha = textView.getTextDrawer().getTextAlpha();
                textAlphaBar.setProgress(255 - textAlpha);
                shaderGallery.setPointerVisibility(View.VISIBLE);
                primaryColorGallery.setPointerVisibility(View.INVISIBLE);
                shaderGallery.invalidate();
                primaryColorGallery.invalidate();
            }

            index = textView.getTextDrawer().getSecondaryIndex();
            // A negative background index means no background, so the toggle shows as off.
            hasColorSelected = index >= 0;
            toggleButton.setSelected(hasColorSelected);
            if (index >= 0 && index < ColorPalette.colorCount) {
                tileFirst = true;
                // selectedIndex takes the saved index so that the toggle restores the same
                // background.
                selectedIndex = index;
                tileGallery.setPointTo(5);
                secondaryColorGallery.setPointTo(selectedIndex);
                bgAlpha = textView.getTextDrawer().getBgAlpha();
                bgAlphaSeekBar.setProgress(255 - bgAlpha);
                secondaryColorGallery.setPointerVisibility(View.VISIBLE);
                tileGallery.setPointerVisibility(View.INVISIBLE);
            } else if (index >= ColorPalette.colorCount) {
                // Texture background: the tile pointer moves to index - colorCount, and tileFirst
                // false lets every tile callback apply.
                tileFirst = false;
                selectedIndex = index;
                secondaryColorGallery.setPointTo(25);
                tileGallery.setPointTo(selectedIndex - ColorPalette.colorCount);
                bgAlpha = textView.getTextDrawer().getBgAlpha();
                bgAlphaSeekBar.setProgress(255 - bgAlpha);
                secondaryColorGallery.setPointerVisibility(View.INVISIBLE);
                tileGallery.setPointerVisibility(View.VISIBLE);
            } else {
                // reset, make them all invisible
                secondaryColorGallery.setPointTo(25);
                tileGallery.setPointTo(5);
                secondaryColorGallery.setPointerVisibility(View.INVISIBLE);
                tileGallery.setPointerVisibility(View.INVISIBLE);
            }

            // Bound last, so on the first call the pointer and bar updates above reach no listener
            // of this class.
            bindListeners();
        }
    }

    /**
     * Sets the text view that every edit targets. Call it before updateFromDrawer, which needs it
     * to do anything.
     */
    public void setColorListener(TextFixedView textView) {
        this.textView = textView;
    }
}
