/*
 * Shows a two-page pager of material fragments, stickers at index 0 and pip at index 1, under a
 * two-tab header that stays in step with the pager. onCreate reads the "mode" and "index" extras.
 * It then calls initView to wire the header and initData to build the fragments and attach the
 * adapter. mCurSelectIndex is shared state: header clicks and page swipes both set it and then
 * call initSelectView, which redraws the header and moves the pager. Leaving depends on mode: mode
 * 1 returns RESULT_OK to the caller, and mode 2 starts a new activity before finishing.
 */
package pic.blur.collage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.widget.adapters.MaterialPagerAdapter;
import pic.blur.collage.widget.blur.online.LibPipFragment;
import pic.blur.collage.widget.stickers.fragment.LibStickersFragment;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener {
    private Context mContext = null;
    /**
     * Page currently shown; header clicks and the page-change listener both write it.
     */
    private int mCurSelectIndex = 0;
    /**
     * Starting index from the "index" extra, passed unchanged to both fragments as "init_index".
     */
    private int mInitedSelectIndex = 0;
    private List<Fragment> fragmentList = new ArrayList();
    private View back = null;
    private TextView blur_txt = null;
    private TextView sticker_txt = null;
    private View stickers_head = null;
    private View blur_head = null;
    private View stickers_select = null;
    private View blur_select = null;
    private ViewPager material_pager = null;
    private LibPipFragment pipFragment = null;
    private LibStickersFragment stickersFragment = null;
    /**
     * Defaults to 1 and is overwritten from the "mode" extra in onCreate; it chooses the back
     * behaviour and is passed to both fragments.
     */
    private int mode = 1;

    /**
     * Needs material_pager, so it must run after initView. Both fragments receive the same Bundle
     * instance.
     */
    void initData() {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", this.mode);
        bundle.putInt("init_index", this.mInitedSelectIndex);
        this.stickersFragment = new LibStickersFragment();
        this.stickersFragment.setArguments(bundle);
        this.pipFragment = new LibPipFragment();
        this.pipFragment.setArguments(bundle);
        // Adding stickers first and pip second makes the page order match initSelectView, where 0
        // is stickers and 1 is blur.
        this.fragmentList.add(this.stickersFragment);
        this.fragmentList.add(this.pipFragment);
        this.material_pager.setAdapter(new MaterialPagerAdapter(getSupportFragmentManager(), this.fragmentList));
        // An index beyond the last page falls back to the first; for example, an "index" extra of
        // 5 opens the stickers page.
        if (this.mCurSelectIndex >= this.fragmentList.size()) {
            this.mCurSelectIndex = 0;
        }
        this.material_pager.setCurrentItem(this.mCurSelectIndex);
        // A swipe updates the shared index and header so the tabs follow the page the user dragged
        // to.
        this.material_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LibMaterialsActivity.this.mCurSelectIndex = position;
                LibMaterialsActivity.this.initSelectView(LibMaterialsActivity.this.mCurSelectIndex);
            }
        });
    }

    /**
     * Clears both headers, then marks the one for index. Any value other than 0 or 1 shows only the
     * sticker underline, leaves both texts unselected and does not move the pager.
     */
    void initSelectView(int index) {
        this.stickers_select.setVisibility(View.GONE);
        this.blur_select.setVisibility(View.GONE);
        this.sticker_txt.setSelected(false);
        this.blur_txt.setSelected(false);
        if (index != 0) {
            if (index != 1) {
                this.stickers_select.setVisibility(View.VISIBLE);
                return;
            }
            this.blur_txt.setSelected(true);
            this.blur_select.setVisibility(View.VISIBLE);
            // The null check matters because initView calls this method before material_pager is
            // assigned, so on that first call only the header changes.
            ViewPager viewPager = this.material_pager;
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
                return;
            }
            return;
        }
        this.sticker_txt.setSelected(true);
        this.stickers_select.setVisibility(View.VISIBLE);
        ViewPager viewPager = this.material_pager;
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    void initView() {
        this.back = findViewById(R.id.back);
        this.back.setOnClickListener(this);
        this.blur_txt = findViewById(R.id.bg_bottombar_blur_txt);
        this.sticker_txt = findViewById(R.id.bg_bottombar_sticker_txt);
        // ColorStateList takes the first state set that matches: pressed and enabled gives the
        // first color, enabled and selected gives the second, and the empty set matches every
        // other state, giving the third.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, new int[0]}, new int[]{Color.parseColor("#FF5A5B"), Color.parseColor("#3B66DD"), Color.parseColor("#999999")});
        this.sticker_txt.setTextColor(colorStateList);
        this.blur_txt.setTextColor(colorStateList);
        this.stickers_head = findViewById(R.id.bg_bottombar_sticker_layout);
        this.stickers_head.setOnClickListener(this);
        this.blur_head = findViewById(R.id.bg_bottombar_blur_layout);
        this.blur_head.setOnClickListener(this);
        this.stickers_select = findViewById(R.id.bg_bottombar_sticker_select);
        this.blur_select = findViewById(R.id.bg_bottombar_blur_select);
        // Runs before material_pager is found on the next line, so this call only marks the
        // header; initData moves the pager afterwards.
        initSelectView(this.mCurSelectIndex);
        this.material_pager = findViewById(R.id.customize_material_pager);
        ((ImageView) findViewById(R.id.bt_who_to_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared share helper with "share with" as its prompt text.
                ShareHelper.shareApp(LibMaterialsActivity.this, "share with");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Mode 1 returns RESULT_OK with an empty Intent to the caller.
        if (this.mode == 1) {
            setResult(RESULT_OK, new Intent());
            if (!isFinishing()) {
                finish();
            }
        } else if (this.mode == 2) {
            // Builds a new Intent; its action and task-clearing flags are set only when the
            // running app reports "CollageMaker".
            Intent intent = new Intent();
            if (FotoCollageApplication.getIsWhichApp().equals("CollageMaker")) {
                intent.setAction("index_collageblur");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            finish();
        }
        // Runs after finish in both modes, and is the only step taken for any other mode value.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The back view goes through onBackPressed, the blur header selects page 1, the sticker
        // header selects page 0, and any other id is ignored.
        int id = view.getId();
        if (id != R.id.back) {
            if (id == R.id.bg_bottombar_blur_layout) {
                this.mCurSelectIndex = 1;
                initSelectView(this.mCurSelectIndex);
                return;
            } else if (id != R.id.bg_bottombar_sticker_layout) {
                return;
            } else {
                this.mCurSelectIndex = 0;
                initSelectView(this.mCurSelectIndex);
                return;
            }
        }
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Full screen hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContext = this;
        setContentView(R.layout.activity_customize_materials);
        Intent intent = getIntent();
        // A missing extra gives mode 1 and index 0.
        this.mode = intent.getIntExtra("mode", 1);
        this.mInitedSelectIndex = intent.getIntExtra("index", 0);
        this.mCurSelectIndex = this.mInitedSelectIndex;
        // initView must come before initData because initData uses the pager view that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection once the activity is torn down.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 handles only the first press of a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Returning true consumes the key, so the framework does not handle the same back
            // press a second time.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
