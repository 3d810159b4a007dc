/*
 * Shows a list of settings rows in a RecyclerView, binding each SettingBean to an icon, a title,
 * an optional version label and an arrow. onCreateViewHolder inflates every row from one layout
 * and onBindViewHolder fills it, giving the row at position 4 a two-line styled title instead of
 * the item name. A tap on a row's container goes to the single OnItemClickListener held in the
 * public field item, which receives the bean's id; id 7 only displays the version name and ignores
 * taps. That listener must be set with SetOnClikListener before any row other than id 7 is tapped.
 */
package pic.blur.collage.widget.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.widget.newbgview.OnItemClickListener;

import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.home.SettingBean;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callers compare these ids against SettingBean.getId() through the click listener; inside
     * this class the value 7 is used literally, and INSTAGRAM_ID is compared against a row
     * position rather than an id.
     */
    public final static int SIZE_ID=1;
    public final static int RATE_ID=2;
    public final static int FEEDBACK_ID=3;
    public final static int INSTAGRAM_ID=4;
    public final static int FACEBOOK_ID=5;
    public final static int RESTPRE_ID=6;
    public final static int VERSION_ID=7;
    public final static int LANGUAGE_ID=8;
    public final static int SAVE_PATH_ID=9;
    private Activity activity=null;
    public  OnItemClickListener item;
    private List<SettingBean> items;
    private Context context=null;
    /**
     * The argument is cast to both Context and Activity, so it must be an Activity, or
     * construction throws ClassCastException.
     */
    public SettingAdapter(Object activity, List<SettingBean> items) {
        super();
        this.context=(Context)activity;
        this.activity=(Activity)activity;
        this.items=items;
    }
    public void SetOnClikListener(OnItemClickListener listener)
    {
        this.item=listener;
    }
    /**
     * Uses the position itself as the item id, so an id belongs to a slot rather than to the bean
     * shown in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    class SettingHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private LinearLayout container;
        private ImageView arrow;
        private TextView versionText;
        public  SettingHolder(View v) {
            super(v);
            icon=v.findViewById(R.id.myicon);
            title=v.findViewById(R.id.mytitle);
            container=v.findViewById(R.id.setting_container);
            arrow=v.findViewById(R.id.arrow);
            versionText=v.findViewById(R.id.versiontv);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SettingHolder settingHolder = (SettingHolder) holder;
        final SettingBean item = items.get(position);
        // Position 4 is styled whatever its bean's id: the shared social label at 16dp sits over
        // the bean's show text at 10dp in gray, and a newline joins them into one title.
        if (position==4)
        {
            SpannableString socialSpan = new SpannableString(context.getResources().getString(R.string.social));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after this one, such as the newline,
            // from taking on its size.
            socialSpan.setSpan( new AbsoluteSizeSpan(16, true), 0, socialSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString showTextSpan = new SpannableString(item.getShowText());
            showTextSpan.setSpan( new AbsoluteSizeSpan(10, true), 0, showTextSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            showTextSpan.setSpan( new ForegroundColorSpan(Color.parseColor("#959595")), 0,
                    showTextSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(socialSpan).append("\n").append(showTextSpan);
            settingHolder.title.setText(builder);
        }
        else {
            settingHolder.title.setText(item.getItemName());
        }
        // The typeface is read from the application class on each bind, so rows pick up whatever
        // value it holds at that moment.
        settingHolder.title.setTypeface(FotoCollageApplication.TextFont);
        settingHolder.icon.setImageResource(item.getImageResource());
        // Both branches set both views' visibility because holders are recycled and may still
        // carry another row's state. A bean with status true shows the version label and no arrow.
        // Otherwise the label is hidden and the arrow shows, except at position 4, which shows
        // neither.
        if (item.isStatus())
        {
            settingHolder.versionText.setVisibility(View.VISIBLE);
            settingHolder.arrow.setVisibility(View.GONE);

        }else {
            settingHolder.versionText.setVisibility(View.GONE);
            if(position==INSTAGRAM_ID) {
                settingHolder.arrow.setVisibility(View.GONE);
            }else {
                settingHolder.arrow.setVisibility(View.VISIBLE);
            }
        }
        // Id 7 (VERSION_ID) is the only row whose version label gets text, namely the
        // application's version name.
        if (item.getId()==7)
            settingHolder.versionText.setText(FotoCollageApplication.versionname);
        // A new listener capturing this bean is attached on every bind. Id 7 swallows the tap, and
        // any other id goes to the adapter's listener field, which the local variable item
        // shadows, so it is reached through SettingAdapter.this.
        settingHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getId()!=7)
                SettingAdapter.this.item.onItemClick(view,item.getId());
            }
        });


    }

    @NonNull
    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new SettingHolder(LayoutInflater.from(context).inflate(R.layout.item_setting, parent,
                false));
    }





}
