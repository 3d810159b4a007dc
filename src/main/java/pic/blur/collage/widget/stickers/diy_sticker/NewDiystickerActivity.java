/*
 * Shows the user's saved DIY stickers in a three-column grid and returns the chosen sticker paths
 * to the calling activity. Tapping the first cell opens the system image picker; the picked image
 * is test-loaded with Glide and, once it decodes, handed to NewCutoutActivity, whose returned path
 * is sent back. Tapping any other cell returns that sticker's full-size path, while a long press
 * toggles the adapter's delete mode, during which taps on stickers do nothing. Flinging an item
 * closes the screen only while the static Close_recycleView flag is true, and the grid's scroll
 * listener clears that flag whenever the list moves away from its top.
 */
package pic.blur.collage.widget.stickers.diy_sticker;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.debug.log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pic.blur.collage.R;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.utils.PrefUtils;
import pic.blur.collage.widget.stickers.diy_sticker.adapter.DiyStickerRecyAdapter;
import pic.blur.collage.widget.stickers.diy_sticker.res.OnVerticalScrollListener;
import pic.blur.collage.widget.stickers.diy_sticker.res.RecyclerItemClickListener;
import pic.blur.collage.widget.stickers.diy_sticker.res.StickerItem;

public class NewDiystickerActivity extends FragmentActivityTemplate {
    /**
     * Result code sent when the user leaves without picking, through the back key or the top bar;
     * a picked sticker instead comes back with RESULT_CANCELED and a "data" extra.
     */
    public static final int DIY_CLOSE = 1044;
    public static final int GETPICTURE = 0;
    public static final int REQUESTDIYSTICKER = 0;
    private RelativeLayout rootview;
    private FrameLayout contentPanel;
    private ImageView diysicker_topline;
    private RecyclerView diysicker_grid;
    /**
     * Static, so it is shared by every instance of this activity; it gates the close-on-fling
     * gesture and is flipped by the grid's scroll callbacks.
     */
    public static boolean Close_recycleView = true;
    /**
     * Paths collected for the caller; setDataResult sends this list as the "data" string-array
     * extra.
     */
    private ArrayList<String> returndatas = new ArrayList<>();
    private ImageView diysticker_init;
    private pic.blur.collage.widget.stickers.diy_sticker.adapter.DiyStickerRecyAdapter adapter;
    protected void openActivity(List<String> imagePaths, Map<String, StickerItem> stickerItemMap) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diysticker_middle);
        PrefUtils.putBoolean(NewDiystickerActivity.this, PrefUtils.PrefKey.ISSHOWDIY, false);
        // The order matters: initview looks up the grid and the empty-state image that initdata
        // and initRcySlide then use.
        initview();
        initdata();
        initRcySlide();
    }

    /**
     * Folder suffixes placed after the app's storage folder. The adapter scans the _small folder
     * for thumbnails, and removing "_small" from a thumbnail path turns it into the matching path
     * under NEW_SAVE_LOCATION.
     */
    public static String NEW_SAVE_LOCATION = "/.diysticker";
    public static String NEW_SMALL_SAVE_LOCATION = "/.diysticker_small";
    /**
     * 对recyclerview改成通用滑动手势的支持
     */
    private void initRcySlide() {
        // A fling that starts on a grid item closes the screen with the close animation; taps and
        // long presses are handled by the adapter's per-item listeners instead.
        diysicker_grid.addOnItemTouchListener(new RecyclerItemClickListener(NewDiystickerActivity.this, new RecyclerItemClickListener.ItemActionListener() {
            @Override
            public void onItemLongPress(View childView, int position) {
            }

            @Override
            public void onItemFling(View childView, int position) {
                if (Close_recycleView) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_close);
                }
            }

            @Override
            public void onItemClick(View childView, int position) {
            }
        }));
        // Keeps Close_recycleView false while the list is moving or resting away from its top, so
        // a fling used to scroll the stickers does not also close the screen.
        diysicker_grid.addOnScrollListener(new OnVerticalScrollListener() {
            private final Runnable enableClose = new Runnable() {
                @Override
                public void run() {
                    Close_recycleView = true;
                }
            };

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                Logger.log(4);
                diysicker_grid.removeCallbacks(enableClose);
                Close_recycleView = false;
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // Re-enable closing by fling shortly after reaching the top. The delayed change is
                // posted to the UI thread and is withdrawn if a scroll callback clears the flag
                // in the meantime.
                diysicker_grid.removeCallbacks(enableClose);
                diysicker_grid.postDelayed(enableClose, 100);
                Logger.log(3);
            }

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                Logger.log(1);
                diysicker_grid.removeCallbacks(enableClose);
                Close_recycleView = false;
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                Logger.log(2);
                diysicker_grid.removeCallbacks(enableClose);
                Close_recycleView = false;
            }
        });
    }

    private void initdata() {
        adapter = new DiyStickerRecyAdapter(this);
        diysicker_grid.setLayoutManager(new GridLayoutManager(this, 3));
        diysicker_grid.setAdapter(adapter);
        adapter.setOnItemMessageListener(new DiyStickerRecyAdapter.OnItemMessageListener() {
        });
        adapter.setOnItemClickListener(new DiyStickerRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Cell 0 is the add tile; the picker's answer arrives in onActivityResult under
                // GETPICTURE, and a failure to start the picker is only logged.
                if (position == 0) {
                    try {
                        Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        picture.setType("image/*");
                        startActivityForResult(picture, GETPICTURE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // While delete mode is on, taps on stickers are ignored. Positions are offset
                    // by one for the add tile, so position 3 maps to resList index 2.
                    if (!adapter.isShowDelete()) {
                        position = position - 1;
                        if (position < adapter.getResList().size()) {
                            returndatas.add(adapter.getResList().get(position).getImageFileName().replace("_small", ""));
                        }
                        // Runs even when the index is out of range, finishing with whatever paths
                        // were already collected.
                        setDataResult();
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new DiyStickerRecyAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A long press on any cell, the add tile included, flips delete mode; the adapter
                // then rebinds every item to show or hide the delete buttons.
                adapter.setShowDelete(!adapter.isShowDelete());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are handled; GETPICTURE is the picker's answer and
        // 4132 is the cutout screen's answer.
        if (data != null && requestCode == GETPICTURE) {
            final Uri uri = data.getData();
            // The picked image is loaded into the placeholder view first, so the cutout screen
            // opens only after Glide has decoded the Uri.
            RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(uri);
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A toast appears only when Glide supplies an exception that has a message.
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    if (e != null) {
                        String error = e.getMessage();
                        if (error != null) {
                            Toast.makeText(getApplicationContext(), getText(R.string.home_picker_layout_image_error), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false here also lets Glide put the decoded drawable into the
                    // placeholder view.
                    Intent cutoutintent = new Intent(getApplicationContext(), NewCutoutActivity.class);
                    cutoutintent.putExtra("uri", uri.toString());
                    startActivityForResult(cutoutintent, 4132);
                    return false;
                }
            });
            builder.into(((ImageView)findViewById(R.id.bg_place_holder)));
        } else if (data != null && requestCode == 4132) {
            // The cutout screen returns one path in its "data" string extra; it is appended and
            // sent back at once.
            returndatas.add(data.getStringExtra("data"));
            setDataResult();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the empty-state image when no saved stickers were found; INVISIBLE keeps its space
        // in the layout.
        if (adapter.getResList().size() == 0) {
            diysticker_init.setVisibility(View.VISIBLE);
        } else {
            diysticker_init.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(DIY_CLOSE);
        finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    private void initview() {
        contentPanel = findViewById(R.id.contentPanel);
        diysicker_topline = findViewById(R.id.diysicker_topline);
        diysicker_grid = findViewById(R.id.diysicker_grid);
        rootview = findViewById(R.id.middle_group);
        diysticker_init = findViewById(R.id.diysticker_init);
        diysicker_topline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(DIY_CLOSE);
                finish();
                overridePendingTransition(0, R.anim.activity_close);
            }
        });
    }

    public void setDataResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", this.returndatas);
        // The chosen paths travel with RESULT_CANCELED rather than RESULT_OK, so the caller has to
        // read the "data" extra without relying on the result code.
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(0, R.anim.activity_close);
    }
}
