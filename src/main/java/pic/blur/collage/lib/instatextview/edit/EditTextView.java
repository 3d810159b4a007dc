/*
 * Hosts a full-screen text editor, inflated from a layout and added to this frame, that edits one
 * TextStickerData in a TextFixedView. Four tabs, each reachable from a button and from an icon,
 * switch between soft keyboard, font list, color panel and setting panel. Every tab first calls
 * hideAllPanels, then shows its own panel and marks its button selected. showEditor loads a
 * sticker, opens the keyboard and syncs the font, color and setting editors to it, while
 * applyTextDrawer hands the sticker to the InstaTextView and closes the editor. onSizeChanged
 * treats any drop from the first recorded height as keyboard height and resizes the containers to
 * match.
 */
package pic.blur.collage.lib.instatextview.edit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import lib.pic.base.core.text.data.TextStickerData;
import pic.blur.collage.R;
import pic.blur.collage.lib.instatextview.textview.EditColorView;
import pic.blur.collage.lib.instatextview.textview.InstaTextView;
import pic.blur.collage.lib.instatextview.textview.SettingView;
import pic.blur.collage.lib.instatextview.utils.SelectorImageView;
import pic.blur.collage.utils.ScreenUtils;

public class EditTextView extends FrameLayout {
    private View applyButton;
    private View colorButton;
    private RelativeLayout colorPanel;
    private FrameLayout contentContainer;
    private View fontButton;
    private TypefaceAdapter fontAdapter;
    private ListView fontList;
    private View keyboardButton;
    View rootView;
    private View settingButton;
    private RelativeLayout settingPanel;
    private EditColorView colorView;
    private FrameLayout editorContainer;
    private TextFixedView textView;
    private SettingView settingView;
    private String shadowName;
    private InputMethodManager inputMethodManager;
    private SelectorImageView keyboardIcon;
    private SelectorImageView textIcon;
    private SelectorImageView colorIcon;
    private SelectorImageView editIcon;


    private Handler handler = new Handler();


    private InstaTextView instaTextView;

    /**
     * Stays false until the first deferred resize pass runs with the keyboard shown, so that first
     * pass never closes the editor.
     */
    private boolean sizeInitialized = false;
    /**
     * True while this view has asked for the soft keyboard. hideAllPanels clears it, and the
     * keyboard tab and showEditor set it. onSizeChanged resizes only while it is true.
     */
    private boolean keyboardShown = true;

    /**
     * Height from the first onSizeChanged call, taken as the height without a keyboard; 0 means
     * nothing has been recorded yet.
     */
    private int initialHeight = 0;

    public void setInstaTextView(InstaTextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    public InstaTextView getInstaTextView() {
        return instaTextView;
    }

    private void initColorPanel() {
        colorPanel = rootView.findViewById(R.id.color_panel);
        colorView = rootView.findViewById(R.id.color_view);
        colorView.setColorListener(textView);
    }

    /**
     * Copies the state of the text view's current drawer into the font selection, the color view
     * and the setting view, skipping any that are not built yet. showEditor calls it after
     * setTextDrawer so the editors show the new sticker.
     */
    private void refreshEditors() {
        if (fontAdapter != null) {

            fontAdapter.setSelectedIndex(textView.getTextDrawer().getTypefaceIndex());

        }
        if (colorView != null) {
            colorView.updateFromDrawer();
        }
        if (settingView != null) {
            settingView.refreshSettings();
        }
    }

    private void initFontAdapter() {
        fontAdapter = new TypefaceAdapter(getContext());
        fontAdapter.setTextView(textView);
        fontList.setAdapter(fontAdapter);
    }

    private void initSettingPanel() {
        settingPanel = rootView.findViewById(R.id.setting_panel);
        settingView = rootView.findViewById(R.id.setting_view);
        settingView.setTextFixedView(textView);
    }

    public EditTextView(Context context) {
        super(context);
        initViews();
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root params are ignored; params are supplied
        // when the root is added below.
        rootView = inflater.inflate(R.layout.editor_view, null);
        editorContainer = rootView.findViewById(R.id.editor_container);
        contentContainer = rootView.findViewById(R.id.content_container);

        keyboardButton = rootView.findViewById(R.id.keyboard_switch);
        fontButton = rootView.findViewById(R.id.font_switch);
        colorButton = rootView.findViewById(R.id.color_switch);
        settingButton = rootView.findViewById(R.id.setting_switch);
        applyButton = rootView.findViewById(R.id.apply_button);
        fontList = rootView.findViewById(R.id.typeface_list);

        textView = rootView.findViewById(R.id.text);

        keyboardIcon = rootView.findViewById(R.id.keyboard_select_imageview);
        keyboardIcon.setImgPath("text/text_ui/pcb_img_keyboard.png");
        keyboardIcon.setImgPressedPath("text/text_ui/pcb_img_keyboard_press.png");
        keyboardIcon.loadImages();
        keyboardIcon.setTouchFlag(false);

        textIcon = rootView.findViewById(R.id.text_select_imageview);
        textIcon.setImgPath("text/text_ui/pcb_img_text.png");
        textIcon.setImgPressedPath("text/text_ui/pcb_img_text_press.png");
        textIcon.loadImages();
        textIcon.setTouchFlag(false);

        colorIcon = rootView.findViewById(R.id.color_select_imageview);
        colorIcon.setImgPath("text/text_ui/pcb_img_color.png");
        colorIcon.setImgPressedPath("text/text_ui/pcb_img_color_press.png");
        colorIcon.loadImages();
        colorIcon.setTouchFlag(false);

        editIcon = rootView.findViewById(R.id.edit_select_imageview);
        editIcon.setImgPath("text/text_ui/pcb_img_edit.png");
        editIcon.setImgPressedPath("text/text_ui/pcb_img_edit_press.png");
        editIcon.loadImages();
        editIcon.setTouchFlag(false);

        // Uses the text view's context because the keyboard calls later target that view's window.
        inputMethodManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        OnClickListener keyboardListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an already selected tab changes nothing and only reports the click.
                if (!keyboardButton.isSelected()) {
                    hideAllPanels();
                    inputMethodManager.showSoftInput(textView, 0);
                    keyboardShown = true;
                    keyboardButton.setSelected(true);
                    if (!textView.isCaretShown()) {
                        textView.setShowCaretFlag(true);
                    }
                }
                // eventListener is static on InstaTextView, and every tab reports its click under
                // "TextWidget" with an "editButton" value.
                if (InstaTextView.eventListener != null) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("editButton", "key");
                    InstaTextView.eventListener.onEvent("TextWidget", eventMap);
                }
            }
        };

        OnClickListener fontListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fontButton.isSelected()) {
                    hideAllPanels();
                    if (fontList != null) {
                        fontList.setVisibility(View.VISIBLE);
                    }
                    fontButton.setSelected(true);
                    // The caret shows only in keyboard mode, so every panel tab turns it off.
                    if (textView.isCaretShown()) {
                        textView.setShowCaretFlag(false);
                    }
                }
                if (InstaTextView.eventListener != null) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("editButton", "Font");
                    InstaTextView.eventListener.onEvent("TextWidget", eventMap);
                }
            }
        };

        OnClickListener applyListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits whatever drawer the text view holds right now.
                applyTextDrawer(textView.getTextDrawer());
            }
        };

        OnClickListener settingListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!settingButton.isSelected()) {
                    hideAllPanels();
                    if (settingPanel != null) {
                        settingPanel.setVisibility(View.VISIBLE);
                    }
                    settingButton.setSelected(true);
                    if (textView.isCaretShown()) {
                        textView.setShowCaretFlag(false);
                    }
                }
                if (InstaTextView.eventListener != null) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("editButton", "pcp_setting");
                    InstaTextView.eventListener.onEvent("TextWidget", eventMap);
                }
            }
        };

        OnClickListener colorListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!colorButton.isSelected()) {
                    hideAllPanels();
                    colorPanel.setVisibility(View.VISIBLE);
                    colorButton.setSelected(true);
                    if (textView.isCaretShown()) {
                        textView.setShowCaretFlag(false);
                    }
                }
                if (InstaTextView.eventListener != null) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("editButton", "color");
                    InstaTextView.eventListener.onEvent("TextWidget", eventMap);
                }
            }
        };

        keyboardButton.setOnClickListener(keyboardListener);
        fontButton.setOnClickListener(fontListener);
        applyButton.setOnClickListener(applyListener);
        colorButton.setOnClickListener(colorListener);
        settingButton.setOnClickListener(settingListener);

        // Icons share the button listeners, but selected state lives only on the buttons, so
        // tapping an icon toggles the same tab.
        keyboardIcon.setOnClickListener(keyboardListener);
        textIcon.setOnClickListener(fontListener);
        colorIcon.setOnClickListener(colorListener);
        editIcon.setOnClickListener(settingListener);

        // Sizes the editor to the full screen before the first layout; onSizeChanged later shrinks
        // it to the measured size.
        editorContainer.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext())));
        initColorPanel();
        initFontAdapter();
        initSettingPanel();
        // Initialisation order matters: the three init methods need textView and the panel views
        // to be looked up first.
        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestLayout();
    }

    private void hideAllPanels() {
        if (fontList != null) {
            fontList.setVisibility(View.GONE);
        }
        if (colorPanel != null) {
            colorPanel.setVisibility(View.GONE);
        }
        if (settingPanel != null) {
            settingPanel.setVisibility(View.GONE);
        }
        keyboardButton.setSelected(false);
        fontButton.setSelected(false);
        colorButton.setSelected(false);
        settingButton.setSelected(false);
        // Every tab switch therefore starts with no panel and no keyboard, and the keyboard tab
        // reopens the keyboard afterwards.
        inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        keyboardShown = false;
    }


    public void resetSettingPanel() {
        if (settingView != null) {
            settingView.reset();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("Test", "onSizeChanged: w:" + w + " h:" + h);
        // Only the first call records a height, so later calls that are shrunk by the keyboard
        // cannot overwrite it.
        if (initialHeight == 0) {
            initialHeight = h;
        }
        // Posting defers the layout-param changes to a later message-loop turn instead of changing
        // them during this size callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager != null && keyboardShown && inputMethodManager.isActive()) {
                    editorContainer.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                    // With initialHeight 1920 and h 1200, keyboardHeight is 720, and
                    // contentContainer is later given that 720 px height.
                    int keyboardHeight = initialHeight - h;
                    // A height back at the initial value after the first pass means the keyboard
                    // has gone while keyboard mode was on, so a visible editor is closed.
                    if (sizeInitialized && getVisibility() == VISIBLE && keyboardHeight == 0) {
                        refreshInstaView();
                    }
                    if (!sizeInitialized) {
                        sizeInitialized = true;
                    }
                    // Reached on every pass inside this branch, including the keyboardHeight 0
                    // case where the container gets zero height.
                    contentContainer.setLayoutParams(new LinearLayout.LayoutParams(w, keyboardHeight));
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true so every touch is consumed here and never reaches views beneath the editor.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Closes the editor through InstaTextView and notifies it; does nothing before
     * setInstaTextView has been called.
     */
    public void refreshInstaView() {
        if (instaTextView != null) {
            instaTextView.closeEditor();
            instaTextView.onEditorClosed();
        }
    }

    public void showEditor(TextStickerData td) {
        // A null sticker leaves the editor exactly as it was.
        if (td == null) {
            return;
        }
        textView.setTextDrawer(td);
        // Focus is requested before showSoftInput because the keyboard attaches to the focused
        // view.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        inputMethodManager.showSoftInput(textView, 0);
        keyboardShown = true;
        keyboardButton.setSelected(true);

        refreshEditors();

        if (!textView.isCaretShown()) {
            textView.setShowCaretFlag(true);
        }
        textView.setPaintShadowLayer(td.getShadowStyle());
        // The shadow style's enum name is what settingView uses to select its matching position.
        shadowName = td.getShadowStyle().name();
        if (settingView != null) {
            settingView.setpos(shadowName);
        }
        invalidate();
        // startEditing runs 300 ms later, after the focus and keyboard requests above have had
        // time to take effect.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.startEditing();
            }
        }, 300);

    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible reloads the icon images and resets the setting panel.
        if (visibility == View.VISIBLE) {
            textView.onShow();
            keyboardIcon.loadImages();
            textIcon.loadImages();
            colorIcon.loadImages();
            editIcon.loadImages();

            resetSettingPanel();
        } else if (visibility == View.INVISIBLE) {
            textView.onHide();
            if (settingView != null) {
                settingView.reset();
            }
            keyboardIcon.releaseImages();
            textIcon.releaseImages();
            colorIcon.releaseImages();
            editIcon.releaseImages();
        }
    }

    public void applyTextDrawer(TextStickerData td) {
        // Detaches the drawer from the text view, hides every panel and the keyboard, then passes
        // the sticker on.
        textView.setTextDrawer(null);
        hideAllPanels();
        instaTextView.applyText(td);
        if (instaTextView != null) {
            instaTextView.closeEditor();
        }
    }
}
