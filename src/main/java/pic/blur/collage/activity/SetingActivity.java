/*
 * Settings screen that shows a three-row list (feedback, share, privacy policy) and routes clicks
 * on both the list rows and the fixed layout buttons to one of three actions: compose a feedback
 * email, share the app, or open the policy page in a browser. onCreate sets the content view
 * before any of the init methods run, because each one looks up views with findViewById. The
 * title's font and text are applied in onStart, so they are set again each time the screen becomes
 * visible. The back arrow and the hardware back key both close the screen through starthomepage.
 */
package pic.blur.collage.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.widget.newbgview.OnItemClickListener;
import app.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.home.SettingBean;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.widget.adapters.SettingAdapter;

public class SetingActivity extends FragmentActivityTemplate {


    /**
     * Binds click handlers to the fixed layout buttons. Two different buttons (fd_btn_bg and
     * feedback_btn_bg) send the same email, whose subject is the app name followed by two spaces
     * and "feedback".
     */
    private void initBtn() {
        findViewById(R.id.fd_btn_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareHelper.sendEmail(SetingActivity.this, new String[]{"feedback@collage.example"}, (getResources().getString(R.string.app_name)) + "  feedback", "open with", null);
            }
        });

        findViewById(R.id.share_btn_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.shareApp(SetingActivity.this, "Share With");

            }
        });
        findViewById(R.id.version_btn_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        findViewById(R.id.feedback_btn_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.sendEmail(SetingActivity.this, new String[]{"feedback@collage.example"}, (getResources().getString(R.string.app_name)) + "  feedback", "open with", null);
            }
        });
        findViewById(R.id.policy_btn_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads policy_uri when the click happens, not at bind time, so a change to the
                // static field before the click is picked up. Tagging the intent with this
                // package's id lets the browser associate the page with this app.
                Uri uri = Uri.parse(policy_uri);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SetingActivity.this, "please install any browser !", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Public and static, so it is shared by every instance and can be reassigned from outside this
     * class.
     */
    public static String policy_uri = "https://policy.example/privacy/";
    Handler handler = new Handler();

    private void initButton() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
    }

    /**
     * Builds a vertical list from initData and maps row clicks by position. Cases 1 to 3 line up
     * with the ids given in initData; any other position, including 0, matches no case and does
     * nothing.
     */
    private void initRec() {
        RecyclerView rc = findViewById(R.id.rc_setting);
        SettingAdapter adapter = new SettingAdapter(this, initData());
        rc.setLayoutManager(new LinearLayoutManager(this));
        rc.setItemAnimator(new DefaultItemAnimator());
        rc.setAdapter(adapter);
        adapter.SetOnClikListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 1://feedback
                        ShareHelper.sendEmail(SetingActivity.this, new String[]{"feedback@collage.example"}, (getResources().getString(R.string.app_name)) + "  feedback", "open with", null);
                        break;
                    case 2://share
                        ShareHelper.shareApp(SetingActivity.this, "Share With");

                        break;
                    case 3://policy
                        Uri uri = Uri.parse(policy_uri);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                        try {
                            startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SetingActivity.this, "please install any browser !", Toast.LENGTH_SHORT).show();

                        }
                        break;
                }
            }
        });
    }

    /**
     * Each bean carries an id, a title string resource and an icon resource. List order here
     * decides row order in the adapter.
     */
    private List<SettingBean> initData() {
        List<SettingBean> items = new ArrayList<>();
        items.add(new SettingBean(1, R.string.feedback_text, R.drawable.ic_feedback, false));
        items.add(new SettingBean(2, R.string.share_text, R.drawable.ic_share, false));
        items.add(new SettingBean(3, R.string.privacy_text, R.drawable.ic_privacy, false));
        return items;
    }

    @SuppressLint("HandlerLeak")
    private Handler mhanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mhanler.sendEmptyMessageDelayed(msg.what + 1, 100);
        }
    };

    /**
     * Only finishes this activity, so the user lands on whichever activity sits below it in the
     * back stack.
     */
    private void starthomepage() {
        SetingActivity.this.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so the template's setup is done before the layout is
        // inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initButton();
        initRec();
        initBtn();

    }


    /**
     * Back is handled here by finishing directly, and false is returned so the default back
     * handling is skipped. Every other key is passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                starthomepage();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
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
        // tv_title exists only after setContentView, which onCreate has already run by the time
        // onStart is called. The typeface is a static field held by the application class and
        // shared across screens.
        TextView setting = findViewById(R.id.tv_title);
        setting.setTypeface(FotoCollageApplication.TextFont);
        setting.setText(R.string.action_settings);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
