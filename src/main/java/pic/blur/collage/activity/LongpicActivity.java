/*
 * Builds a long picture from the images chosen in GalleryActivity and lets the user reorder,
 * delete and add images in a grid menu. It renders the result into a bitmap for ShareActivity.
 * onCreate copies GalleryActivity.uriList into uriList. The first onStart hands that list to
 * LongPicView and shows a progress dialog, which the view's load listener dismisses. showmenu and
 * hidemenu toggle the bottom grid; showmenu builds the adapter and drag helper lazily over the
 * list from longpic.getBitmaps(). uriList is kept alongside for counts and analytics. Back and
 * bt_back leave through startchoosepic, which reopens the gallery and finishes this activity.
 */
package pic.blur.collage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;

import lib.pic.base.core.share.ShareBitmapHolder;
import app.sticker.TouchFeedback;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.lib.GoogleDownloadServer.AnalyticsHolder;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.utils.PrefUtils;
import pic.blur.collage.utils.ViewAnimHelper;
import pic.blur.collage.view.LongpicView.LongPicView;
import pic.blur.collage.widget.adapters.LongRecAdapter;

public class LongpicActivity extends FragmentActivityTemplate {
    /**
     * Request code for the single-image picker that addimg launches and onActivityResult matches.
     */
    private static int addLongpic = 1;
    /**
     * Set by clickShareBtn to true when the rendered bitmap is taller than 4000 px.
     */
    public static boolean islongpic = false;
    private LongRecAdapter adapter;
    /**
     * Photo list taken from longpic.getBitmaps() when the menu opens; the adapter, deleteitem and
     * drag reordering all work on it.
     */
    private ArrayList<PhotoItem> bitwithuris;
    private View btn_share;
    private View collage_ad;
    private View countsc;
    private View cqImageView;
    private ImageView frameriv;
    private View framerll;
    private TextView framertv;
    private ItemTouchHelper helper;
    private View img_confirm;
    /**
     * Uris of the images in the picture, used for the count text, the analytics count and the add
     * limit.
     */
    private ArrayList<Uri> uriList;
    private View bottomrl = null;
    private TextView selecttv = null;
    private View centerll = null;
    private LongPicView longpic = null;
    private TextView numtv = null;
    private ImageView topiv = null;
    private RecyclerView myrec = null;
    private Handler handler = new Handler();
    /**
     * Mirrors longpic.toggleLayoutMode; it starts false and flips on each tap of the frame row.
     */
    private boolean hasframer = false;
    private FrameLayout nativeView = null;
    private boolean isShowedAd = false;
    /**
     * Read from preferences in init; when true, the ad view is kept GONE.
     */
    private boolean isbuy = false;
    /**
     * Makes onStart load the uri list into the view only once, not on every return to the screen.
     */
    private boolean iscreate = true;

    private void addimg() {
        // The limit is FotoCollageApplication.longpicnum. The alert string has "15" replaced by
        // that limit, so a limit of 20 shows 20.
        if (this.uriList.size() >= FotoCollageApplication.longpicnum) {
            Toast.makeText(this, getString(R.string.add_photo_alert2).replace("15", String.valueOf(FotoCollageApplication.longpicnum)), Toast.LENGTH_SHORT).show();
        } else {
            // Closes the menu before the picker opens; the result arrives in onActivityResult with
            // request code addLongpic.
            hidemenu();
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, addLongpic);
        }
    }

    private void clickShareBtn() {
        float scaledHeight;
        float scaledWidth;
        float width = this.longpic.getWidth();
        float height = this.longpic.getHeight();
        // Scale down so the RGB_565 bitmap stays within 20 MB, keeping at least 800 px width
        if (this.longpic.getWidth() * this.longpic.getHeight() * 2 > 20971520) {
            // For example, a 1080 x 20000 view needs 43,200,000 bytes. sqrt(20971520 / 43200000)
            // is about 0.697, but 800 / 1080 is about 0.741, so the larger factor wins and the
            // bitmap is 800 x 14814.
            double max = Math.max(Math.sqrt(2.097152E7d / (((double) (this.longpic.getWidth() * this.longpic.getHeight())) * 2.0d)), 800.0d / this.longpic.getWidth());
            scaledWidth = (float) (width * max);
            scaledHeight = (float) (height * max);
        } else {
            scaledHeight = height;
            scaledWidth = width;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The scale comes before the translate, so the scroll offset is applied in scaled units
        // and lines up with the smaller bitmap.
        canvas.scale(scaledWidth / width, scaledHeight / height);
        canvas.translate(-this.longpic.getScrollX(), -this.longpic.getScrollY());
        this.longpic.draw(canvas);
        // The bitmap is handed to ShareActivity through the static holder, not through the Intent.
        ShareBitmapHolder.bitmap = bitmap;
        TemplateCollageActivity.ispng = false;
        Intent intent = new Intent(this, ShareActivity.class);
        // For example, the 800 x 14814 bitmap above sets islongpic to true.
        if (ShareBitmapHolder.bitmap.getHeight() > 4000) {
            islongpic = true;
        } else {
            islongpic = false;
        }
        startActivity(intent);
    }

    private void deleteitem(PhotoItem photoItem) {
        // The index is read before removal because adapter.removeData takes the old position;
        // uriList then drops the first entry equal to the photo's uri.
        int index = this.bitwithuris.indexOf(photoItem);
        this.bitwithuris.remove(photoItem);
        this.adapter.removeData(index);
        this.uriList.remove(photoItem.getUri());
    }

    /**
     * Does nothing if the bottom menu is already GONE. After hiding it, the view height and
     * the image count are refreshed from the view's own list, once it holds one.
     */
    private void hidemenu() {
        if (this.bottomrl.getVisibility() != View.GONE) {
            if (!this.isbuy) {
                // 0 is VISIBLE: the ad shows while the menu is closed, unless the user has bought
                // ad removal.
                this.collage_ad.setVisibility(0);
            }
            this.btn_share.setVisibility(View.VISIBLE);
            ViewAnimHelper.hide(this.bottomrl, this.handler);
            // Recomputes the view height after the menu closes, since the user may have added,
            // removed or reordered images.
            this.longpic.updateHeight();
            if (this.longpic.getBitmaps() != null) {
                this.numtv.setText(this.longpic.getBitmaps().size() + " " + getString(R.string.star_grid5));
            }
            this.topiv.setImageResource(R.drawable.arrow_up);
        }
    }

    private void init() {
        this.longpic = findViewById(R.id.longpic);
        this.numtv = findViewById(R.id.longpic_num);
        this.centerll = findViewById(R.id.longpic_longpicdown);
        this.collage_ad = findViewById(R.id.collage_ad);
        this.framertv = findViewById(R.id.longpic_fram_txt1);
        this.framerll = findViewById(R.id.longpic_fram_ll);
        this.countsc = findViewById(R.id.longpic_countsc);
        this.bottomrl = findViewById(R.id.longpic_bottom);
        this.selecttv = findViewById(R.id.longpic_selecttv);
        this.frameriv = findViewById(R.id.longpic_fram_riv1);
        this.myrec = findViewById(R.id.longpic_rec);
        this.topiv = findViewById(R.id.longpic_updown);
        this.nativeView = findViewById(R.id.collage_native_id);
        this.img_confirm = findViewById(R.id.img_confirm_edit);
        this.btn_share = findViewById(R.id.bt_who_to_share);
        this.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LongpicActivity.this.clickShareBtn();
            }
        });
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LongpicActivity.this.startchoosepic();
            }
        });
        this.img_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LongpicActivity.this.hidemenu();
            }
        });
        TouchFeedback.setAlternateTouchAnimation(this.img_confirm, this);
        this.centerll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LongpicActivity.this.showmenu();
            }
        });
        this.numtv.setTypeface(FotoCollageApplication.TextFont);
        this.framertv.setTypeface(FotoCollageApplication.TextFont);
        this.selecttv.setTypeface(FotoCollageApplication.TextFont);
        this.framerll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the layout in the view; the switch icon then follows hasframer.
                LongpicActivity.this.longpic.toggleLayoutMode();
                LongpicActivity.this.hasframer = !LongpicActivity.this.hasframer;
                if (LongpicActivity.this.hasframer) {
                    LongpicActivity.this.frameriv.setImageResource(R.drawable.action_on);
                } else {
                    LongpicActivity.this.frameriv.setImageResource(R.drawable.action_off);
                }
            }
        });
        this.isbuy = PrefUtils.getBoolean(this, PrefUtils.PrefKey.ISBUY_AD, false);
        if (this.isbuy) {
            this.collage_ad.setVisibility(8);
        }
        // Dismisses the progress dialog that onStart shows before the image list loads.
        this.longpic.setLoad(new LongPicView.LoadListener() {
            @Override
            public void onLoadFinished() {
                LongpicActivity.this.dismissProcessDialog();
            }
        });
    }

    private void initad() {
        if (!PrefUtils.getBoolean(this, PrefUtils.PrefKey.ISBUY_AD, false)) {
            // 4 is INVISIBLE, so the ad keeps its space; 8 is GONE.
            this.collage_ad.setVisibility(4);
            try {
                ADShow();
                // Uses one ad loader when the SDK equals FotoCollageApplication.LOLLIPOP and the
                // other on all other versions. Exceptions are printed so an ad failure does not
                // stop onCreate.
                if (Build.VERSION.SDK_INT == FotoCollageApplication.LOLLIPOP) {
                    loadAdmobNormalAd();
                } else {
                    loadNativeAdsAdvanced();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.collage_ad.setVisibility(8);
        }
    }

    /**
     * Logs the image count as a string under "longpic". Nothing is sent for a null or empty list
     * or when analytics is null, and exceptions are swallowed.
     */
    private void setFirebase(ArrayList<Uri> uris) {
        try {
            if (uris != null) {
                if (uris.size() != 0) {
                    FirebaseAnalytics analytics = AnalyticsHolder.getAnalytics();
                    Bundle bundle = new Bundle();
                    bundle.putString("longpic", String.valueOf(uris.size()));
                    if (analytics != null) {
                        analytics.logEvent(AnalyticsHolder.clickOptionsKey, bundle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showmenu() {
        if (this.bottomrl.getVisibility() != View.VISIBLE) {
            if (!this.isbuy) {
                // 8 is GONE: the ad is removed while the grid menu is open.
                this.collage_ad.setVisibility(8);
            }
            // Reread on every open, while the adapter below is built only on the first open, with
            // the list held at that time.
            this.bitwithuris = this.longpic.getBitmaps();
            if (this.adapter == null) {
                this.adapter = new LongRecAdapter(this.bitwithuris, this);
                this.adapter.setLongPicinterface(new LongRecAdapter.LongPicListener() {
                    @Override
                    public void onImageSelected(PhotoItem photoItem) {
                        LongpicActivity.this.deleteitem(photoItem);
                    }

                    @Override
                    public void onAddClicked() {
                        LongpicActivity.this.addimg();
                    }
                });
                // Four columns, vertical, not reversed.
                this.myrec.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
                this.myrec.setAdapter(this.adapter);
            }
            if (this.helper == null) {
                this.helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                    @Override
                    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }

                    @Override
                    public boolean isItemViewSwipeEnabled() {
                        return super.isItemViewSwipeEnabled();
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // The last position holds the add button. A move is refused when either
                        // the dragged item or the target is that button, so the button stays last.
                        if (target.getLayoutPosition() != LongpicActivity.this.adapter.getItemCount() - 1 && viewHolder.getLayoutPosition() != LongpicActivity.this.adapter.getItemCount() - 1) {
                            int fromPosition = viewHolder.getAdapterPosition();
                            int toPosition = target.getAdapterPosition();
                            // Shifts the item one slot at a time. For example, moving 1 to 4 swaps
                            // (1,2), (2,3) and (3,4), so the item lands at 4 and the items between
                            // move up by one.
                            if (fromPosition < toPosition) {
                                for (int i = fromPosition; i < toPosition; i++) {
                                    Collections.swap(LongpicActivity.this.bitwithuris, i, i + 1);
                                }
                            } else {
                                for (int i = fromPosition; i > toPosition; i--) {
                                    Collections.swap(LongpicActivity.this.bitwithuris, i, i - 1);
                                }
                            }
                            LongpicActivity.this.adapter.notifyItemMoved(fromPosition, toPosition);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // The last item (add button) cannot be dragged
                        if (viewHolder.getLayoutPosition() == LongpicActivity.this.adapter.getItemCount() - 1) {
                            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                        }
                        // 15 is UP|DOWN|LEFT|RIGHT for the grid, and 3 is UP|DOWN for a plain
                        // linear list. GridLayoutManager is checked first because it is itself a
                        // LinearLayoutManager. Swipe flags are always 0.
                        return ItemTouchHelper.Callback.makeMovementFlags(recyclerView.getLayoutManager() instanceof GridLayoutManager ? 15 : recyclerView.getLayoutManager() instanceof LinearLayoutManager ? 3 : 0, 0);
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                            // Highlights the item while it is dragged; clearView resets it.
                            viewHolder.itemView.setBackgroundColor(LongpicActivity.this.getResources().getColor(R.color.multishare_item_divider));
                        }
                        super.onSelectedChanged(viewHolder, actionState);
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        // Color 0 is transparent. The full rebind refreshes every cell once the
                        // drag ends.
                        viewHolder.itemView.setBackgroundColor(0);
                        LongpicActivity.this.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }
                });
                this.helper.attachToRecyclerView(this.myrec);
            }
            ViewAnimHelper.show(this.bottomrl, this.handler);
            this.btn_share.setVisibility(View.GONE);
            this.topiv.setImageResource(R.drawable.arrow_down);
        }
    }

    private void startchoosepic() {
        // Reopens the gallery in restart mode with a 20-picture limit and the long-picture flag,
        // then finishes this activity.
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", GalleryActivity.restart);
        intent.putExtra("max_select_pic_key", 20);
        intent.putExtra(FotoCollageApplication.isLongpic, true);
        startActivity(intent);
        finish();
    }

    private void ADShow() {
    }

    protected void loadAdmobNormalAd() {
    }

    protected void loadNativeAdsAdvanced() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful pick (RESULT_OK) that carries data is handled.
        if (intent != null && resultCode == RESULT_OK) {
            if (requestCode == addLongpic) {
                this.longpic.appendImage(intent.getData());
                // The adapter is non-null here because addimg, which starts this request, is only
                // called from the adapter's add callback.
                this.adapter.notifyDataSetChanged();
                this.uriList.add(intent.getData());
                // The count text is taken from uriList, the same list the limit in addimg checks.
                this.numtv.setText(this.uriList.size() + " " + getString(R.string.star_grid5));
                setFirebase(this.uriList);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.longpic_addbackground);
        // ArrayList.clone gives a separate list, so adds and removes here leave
        // GalleryActivity.uriList unchanged.
        this.uriList = (ArrayList) GalleryActivity.uriList.clone();
        if (this.uriList == null || this.uriList.size() == 0) {
            // With no images the gallery is reopened and this activity finishes, but the rest of
            // onCreate still runs.
            Toast.makeText(this, R.string.no_more_resource, Toast.LENGTH_LONG).show();
            startchoosepic();
        }
        setFirebase(this.uriList);
        init();
        initad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the view release the images it holds when the activity is destroyed.
        this.longpic.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back returns to the gallery instead of closing the screen; returning true consumes the
        // key.
        startchoosepic();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start only, the dialog is shown before the view begins loading; later
        // starts just refresh the texts below.
        if (this.iscreate) {
            showProcessDialog();
            this.longpic.setUriList(this.uriList);
            this.iscreate = false;
        }
        this.framertv.setText(R.string.add_background_frame_selectition_text2);
        this.numtv.setText(this.uriList.size() + " " + getString(R.string.star_grid5));
        this.selecttv.setText(getString(R.string.edit_photo_alert));
    }
}
