/*
 * Shows an editable hashtag text that is stored in the "tags_xml" preferences under
 * "copy_message_2", and seeds that entry with the built-in list the first time. On confirm it
 * saves the edited text, copies it to the clipboard and calls ShareActivity.toInsImage(). All
 * preference, clipboard and share work needs the dialog to have been created from a ShareActivity.
 */
package pic.blur.collage.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import pic.blur.collage.R;
import pic.blur.collage.activity.ShareActivity;
import pic.blur.collage.utils.PreferenceUtils;

public class TagsDialog extends Dialog {
    /**
     * Stays null when the constructor's context is not a ShareActivity.
     */
    private ShareActivity activity;
    private View copyButton;
    private EditText tagsInput;
    /**
     * Built-in fallback, replaced in onCreate by any saved value so that the field holds whatever
     * text the dialog shows.
     */
    private String defaultTags = "#fotocollager #happy #sun #smile #like4like #family #amazing #photooftheday #piccollage #layout";

    public TagsDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof ShareActivity) {
            activity = (ShareActivity) context;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.dialog_tags);
        copyButton = findViewById(R.id.ok);
        tagsInput = findViewById(R.id.tags);
        // Without a ShareActivity, preferences are skipped and only the built-in tags are shown.
        if (activity != null) {
            String savedTags = PreferenceUtils.getString(activity, "tags_xml", "copy_message_2");
            // Null means nothing has been saved yet, so the defaults are written and the next
            // opening reads them back.
            if (savedTags != null) {
                defaultTags = savedTags;
            } else {
                PreferenceUtils.putString(activity, "tags_xml", "copy_message_2", defaultTags);
            }
        }
        tagsInput.setText(defaultTags);
        // Places the cursor after the last character so the user can append tags.
        tagsInput.setSelection(defaultTags.length());
        copyButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(11)
            @Override
            public void onClick(View view) {
                try {
                    if (activity != null) {
                        PreferenceUtils.putString(activity, "tags_xml", "copy_message_2", tagsInput.getText().toString());
                        // Levels above 11 use ClipData with the android.content clipboard, while
                        // 11 and below take the older android.text clipboard's setText.
                        if (Build.VERSION.SDK_INT > 11) {
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
                            ClipData clip = ClipData.newPlainText("share_ins", tagsInput.getText().toString());
                            clipboard.setPrimaryClip(clip);
                        } else {
                            ((android.text.ClipboardManager) activity.getSystemService("clipboard")).setText(tagsInput.getText().toString());
                        }

                        activity.toInsImage();
                    }
                    // If saving, copying or toInsImage throws, the catch skips this dismiss and
                    // the dialog stays open. Without an activity, the button only dismisses.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
