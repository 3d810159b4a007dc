/*
 * Horizontal bar of blur options. It inflates a layout holding a back button, a "none" button, a
 * seek bar and a RecyclerView of PipGroup entries taken from the PipManager singleton. Each user
 * action is forwarded to the single BlurKeyListener. The constructor inflates the views before it
 * builds the adapter. selectItem highlights a group by name, scrolls to it and reports it, while
 * setBlurValue moves the seek bar.
 */
package pic.blur.collage.widget.blur;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.res.BackgroundResource;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;

public class ViewBLurBarView extends LinearLayout {
    public interface BlurKeyListener {
        void onBackClicked();
        void onFirstItemSelected();
        void onSecondItemSelected();
        void onItemSelected(PipGroup group);
        void onBlurProgress(int progress);
        void onBlurProgressEnd(int progress);
        void onNoneClicked();
    }
    /**
     * Stays null until setOnBlurKeylistener is called. Every callback checks it, so events before
     * then are dropped.
     */
    public BlurKeyListener listener = null;
    private ImageView backButton;
    private FrameLayout noBlurButton;
    private RecyclerView blurRecyclerView = null;
    private SeekBar seekBar;
    private Context context = null;
    /**
     * The constructor replaces this list with the manager's list, and the same list object is
     * handed to the adapter.
     */
    List<PipGroup> items = new ArrayList<PipGroup>();
    private PipManager blurManager = null;
    private ViewBlurBarListAdapter adapter = null;
    /**
     * Index of the last match from findItemByUniqId; it keeps its old value when a lookup finds
     * nothing.
     */
    private int selectedIndex = 0;

    public ViewBLurBarView(Context context) {
        super(context);
        this.context = context;
        this.blurManager = PipManager.getInstance(context);
        items = blurManager.getPipList();
        // Must run before setupAdapter, which attaches the adapter to blurRecyclerView; that field
        // is null until initViews assigns it.
        this.initViews(this.context);
        this.setupAdapter(this.context);
    }

    private void initViews(Context context) {
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pip_view_blur_bar, this, true);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ViewBLurBarView.this.listener != null)
                    ViewBLurBarView.this.listener.onBackClicked();
            }
        });

        blurRecyclerView = findViewById(R.id.pip_recyclerviewBlur);
        blurRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        noBlurButton = findViewById(R.id.pip_no_blur_button);
        noBlurButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (ViewBLurBarView.this.listener != null)
                    ViewBLurBarView.this.listener.onNoneClicked();
            }
        });


        seekBar = findViewById(R.id.pip_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {



            // fromUser is ignored, so drags and programmatic setBlurValue calls both reach
            // onBlurProgress.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null)
                    listener.onBlurProgress(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            // Reports the final value once per drag, unlike the per-step onBlurProgress.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onBlurProgressEnd(seekBar.getProgress());
            }
        });

    }

    /**
     * Linear search comparing uniqId to each group name; it records the match in selectedIndex as
     * a side effect. It returns null for an empty list or when nothing matches, and a null uniqId
     * throws once the list is non-empty.
     */
    public PipGroup findItemByUniqId(String uniqId) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {

                if (uniqId.equals(items.get(i).getGroupName())) {
                    selectedIndex = i;
                    return items.get(i);

                }
            }
        }
        return null;
    }

    void setupAdapter(Context context) {
        adapter = new ViewBlurBarListAdapter(this.context, items);
        blurRecyclerView.setAdapter(adapter);
        // Highlights the group named "Blur" before any click happens.
        adapter.setCurSelectUniqId("Blur");
        adapter.setOnItemClickListener(new ViewBlurBarListAdapter.OnItemClickListener() {
            public void onItemClick(final int position) {

                PipGroup group = adapter.getItem(position);
                if(group==null){
                    return;
                }

                // Online-sourced groups fire their callback but do not move the highlight.
                if (adapter != null   &&group.getIconType() != BackgroundResource.SourceType.ONLINE ) {
                    adapter.setCurSelectUniqId(group.getGroupName());
                }
                // The first two positions are fixed entries with their own callbacks
                if (position == 0) {
                    if (ViewBLurBarView.this.listener != null)
                        ViewBLurBarView.this.listener.onFirstItemSelected();
                }else if(position ==1){
                    if (ViewBLurBarView.this.listener != null)
                        ViewBLurBarView.this.listener.onSecondItemSelected();
                } else {
                    if (ViewBLurBarView.this.listener != null) {
                        // Only items from position 2 onward pass their group to onItemSelected.
                        ViewBLurBarView.this.listener.onItemSelected(ViewBLurBarView.this.adapter.getItem(position));
                    }
                }
            }
        });
    }

    public void selectItem(String uniqId) {
        try{
            if(this.adapter == null){
                return;
            }
            // Null or empty names only redraw the list; the selection and the listener are left
            // untouched.
            if(uniqId==null||uniqId.isEmpty()){
                adapter.notifyDataSetChanged();
            }else {
                if (adapter != null) {
                    adapter.setCurSelectUniqId(uniqId);
                }
                PipGroup group = this.findItemByUniqId(uniqId);

                // When no group matched, this is still the previous index. The bar then scrolls to
                // the old item, and the listener receives a null group.
                int localSelectedIndex = this.selectedIndex;
                // Guards the scroll against an index beyond the adapter's current count.
                if (localSelectedIndex < adapter.getItemCount())
                    this.blurRecyclerView.smoothScrollToPosition(localSelectedIndex);
                if (listener != null)
                    listener.onItemSelected(group);
            }
        }catch (Exception e){

        }
    }

    public void setBlurValue(int value) {
        // The seek bar clamps the value to its range. A change triggers onProgressChanged and
        // therefore listener.onBlurProgress.
        seekBar.setProgress(value);
    }

    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setOnBlurKeylistener(BlurKeyListener listener) {
        this.listener = listener;
    }
}
