/*
 * Provides a panel of radio buttons, one per supported language, that saves the chosen locale and
 * asks the host to restart. The constructors inflate the layout through initViews. bindRadioButton
 * styles each of the 14 buttons and checks the one whose value equals
 * FragmentActivityTemplate.info. Only after that does the group's check listener get installed.
 * When the check changes, the listener maps the button id to a locale tag, saves it with
 * setsplocalinfo, and calls RestartListener.onRestart if the save succeeded.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pic.blur.collage.R;

import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.parent.FragmentActivityTemplate;

public class ChooselanguageLayout extends FrameLayout {
    private Context context;
    /**
     * The side in pixels of the square radio icon. initViews reads it from the dimen resource
     * before any bindRadioButton call uses it.
     */
    int iconSize;
    private RestartListener restartListener;

    /**
     * The chained call runs the three-argument constructor, and with it initViews, before the
     * context field is assigned.
     */
    public ChooselanguageLayout(@NonNull Context context) {
        this(context, null);
        this.context=context;
    }

    /**
     * Passes the same listener to the container and to all 14 language buttons. It depends on
     * initViews having inflated those buttons, which every constructor does first.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.radio_en).setOnClickListener(l);
        findViewById(R.id.radio_cn).setOnClickListener(l);
        findViewById(R.id.radio_cn2).setOnClickListener(l);
        findViewById(R.id.radio_es).setOnClickListener(l);
        findViewById(R.id.radio_br).setOnClickListener(l);
        findViewById(R.id.radio_fr).setOnClickListener(l);
        findViewById(R.id.radio_de).setOnClickListener(l);
        findViewById(R.id.radio_ja).setOnClickListener(l);
        findViewById(R.id.radio_it).setOnClickListener(l);
        findViewById(R.id.radio_ar).setOnClickListener(l);
        findViewById(R.id.radio_ko).setOnClickListener(l);
        findViewById(R.id.radio_in).setOnClickListener(l);
        findViewById(R.id.radio_tu).setOnClickListener(l);
        findViewById(R.id.radio_ru).setOnClickListener(l);
    }

    public void setRestar(RestartListener restartListener) {
        this.restartListener = restartListener;
    }

    /**
     * Called only when a newly chosen tag differs from the current one and setsplocalinfo returned
     * true.
     */
    public interface RestartListener {
        void  onRestart();
    }


    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pcb_choose_language, this, true);
        RadioGroup mRadioGroup = findViewById(R.id.language_group);
        // This has to run before the bindRadioButton calls, which size each icon with it.
        iconSize = (int) getResources().getDimension(R.dimen.language_icon_size);
        // These calls check the saved language's button before the group listener is set below.
        // Restoring the saved choice therefore does not trigger onCheckedChanged or a restart.
        bindRadioButton(R.id.radio_en);
        bindRadioButton(R.id.radio_cn);
        bindRadioButton(R.id.radio_cn2);
        bindRadioButton(R.id.radio_es);
        bindRadioButton(R.id.radio_br);
        bindRadioButton(R.id.radio_fr);
        bindRadioButton(R.id.radio_de);
        bindRadioButton(R.id.radio_ja);
        bindRadioButton(R.id.radio_it);
        bindRadioButton(R.id.radio_ar);
        bindRadioButton(R.id.radio_ko);
        bindRadioButton(R.id.radio_in);
        bindRadioButton(R.id.radio_tu);
        bindRadioButton(R.id.radio_ru);


        TextView textView =  findViewById(R.id.title);
        textView.setTypeface(FotoCollageApplication.TextFont);
        textView.getPaint().setFakeBoldText(true);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The default is the current locale's language plus country. It is kept only when
                // checkedId matches none of the 14 button ids.
                String tag= FragmentActivityTemplate.localeinfo.getLanguage()+FragmentActivityTemplate.localeinfo.getCountry();
                if(checkedId==R.id.radio_en){
                     tag=FragmentActivityTemplate.envalue;
                }else if(checkedId==R.id.radio_cn){
                    tag=FragmentActivityTemplate.cnvalue;
                }else if(checkedId==R.id.radio_cn2){
                    tag=FragmentActivityTemplate.cn2value;
                }else if(checkedId==R.id.radio_es){
                    tag=FragmentActivityTemplate.esvalue;
                }
                else if(checkedId==R.id.radio_br){
                    tag=FragmentActivityTemplate.brvalue;
                }
                else if(checkedId==R.id.radio_fr){
                    tag=FragmentActivityTemplate.frvalue;
                }
                else if(checkedId==R.id.radio_de){
                    tag=FragmentActivityTemplate.devalue;
                }
                else if(checkedId==R.id.radio_ja){
                    tag=FragmentActivityTemplate.javalue;
                }
                else if(checkedId==R.id.radio_it){
                    tag=FragmentActivityTemplate.itvalue;
                }
                else if(checkedId==R.id.radio_ar){
                    tag=FragmentActivityTemplate.arvalue;
                }
                else if(checkedId==R.id.radio_ko){
                    tag=FragmentActivityTemplate.kovalue;
                }
                else if(checkedId==R.id.radio_in){
                    tag=FragmentActivityTemplate.invalue;
                }
                else if(checkedId==R.id.radio_tu){
                    tag=FragmentActivityTemplate.tuvalue;
                }
                else if(checkedId==R.id.radio_ru){
                    tag=FragmentActivityTemplate.ruvalue;
                }
                // Picking the language that is already active returns without saving or
                // restarting.
                if (tag.equals(FragmentActivityTemplate.info))
                    return;


                // setsplocalinfo saves the tag and reports success. A restart is requested only on
                // true, and only if setRestar supplied a listener.
                if (FragmentActivityTemplate.setsplocalinfo(FotoCollageApplication.context, tag)) {
                    if (restartListener != null) {
                        new StringBuilder()
                                .append("Setting - click ")
                                .append(tag);
                        restartListener.onRestart();
                    }

                }
            }

        });

    }

    public ChooselanguageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooselanguageLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Gives one language button its radio icon and font, and checks it if its value matches the
     * stored language.
     */
    private void bindRadioButton(int id) {
        RadioButton radioButton = findViewById(id);
        // Each call loads a separate Drawable instance, so the bounds set on one button's icon do
        // not change another's.
        Drawable unselectDrawable = getResources().getDrawable(R.drawable.pcb_selector_radio);
        // setCompoundDrawables uses the drawable's bounds as they are, so without setBounds the
        // icon would have no size.
        unselectDrawable.setBounds(0, 0, iconSize, iconSize);
        radioButton.setCompoundDrawables(unselectDrawable, null, null, null);
        radioButton.setTypeface(FotoCollageApplication.TextFont);
        // Each branch needs both the matching id and info equal to that language's value. If info
        // equals none of the values, no button starts checked.
        if (id == R.id.radio_en && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.envalue)) {

            radioButton.setChecked(true);
        } else if (id == R.id.radio_cn && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.cnvalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_cn2 && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.cn2value)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_es && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.esvalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_br && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.brvalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_fr && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.frvalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_de && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.devalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_ja && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.javalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_it && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.itvalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_ar && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.arvalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_ko && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.kovalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_in && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.invalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_tu && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.tuvalue)) {
            radioButton.setChecked(true);
        }
        else if (id == R.id.radio_ru && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.ruvalue)) {
            radioButton.setChecked(true);
        }

    }
}
