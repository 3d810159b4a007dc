/*
 * The picture is read once from ShareBitmapHolder in onCreate and kept in bitmap, which every
 * share action uses. onCreate chooses the long-picture or the normal layout and saves straight
 * away. It then shows either the saved path or a failure text, and builds a horizontal row of four
 * share items. An item's position in that row picks the action in the click switch, so the list
 * order and the case numbers must match.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.common.ShareTarget;
import app.share.InstagramShare;
import app.share.ShareCaption;
import app.share.ShareHelper;
import app.share.SocialShare;
import lib.pic.base.core.share.ShareBitmapHolder;
import lib.pic.base.core.storage.StorageUtil;
import pic.blur.collage.R;
import pic.blur.collage.dialog.BottomSharePop;
import pic.blur.collage.dialog.TagsDialog;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.widget.adapters.ShareAdapter;
import pic.blur.collage.widget.adapters.ShareItem;

/**
 * The screen every editor hands its result to through ShareBitmapHolder: it saves the picture
 * into the app's folder and the gallery, shows it, and offers the share targets.
 */
public class ShareActivity extends FragmentActivityTemplate {
    private Bitmap bitmap;
    private File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; a later change to the holder does not reach this screen.
        bitmap = ShareBitmapHolder.bitmap;
        // The flag set by the long-picture editor picks the layout here and, below, forces JPEG.
        setContentView(LongpicActivity.islongpic ? R.layout.pcb_activity_share_longpic : R.layout.pcb_share_photo);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(bitmap);
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView savedText = findViewById(R.id.share_saved);
        try {
            // PNG only when the collage editor chose PNG and the picture is not a long picture;
            // ispng true with islongpic true still saves JPEG.
            savedFile = save(bitmap, TemplateCollageActivity.ispng && !LongpicActivity.islongpic);
            savedText.setText(getString(R.string.share_saved_to, savedFile.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the screen still opens and the share row is still built.
            savedText.setText(R.string.share_save_failed);
        }
        initShareList();
    }

    /**
     * Writes the picture as PNG or JPEG into the app's folder under a new StorageUtil name and
     * adds it to the gallery's MediaStore.
     */
    private File save(Bitmap bitmap, boolean png) throws IOException {
        String packageName = getPackageName();
        File folder = new File(Environment.getExternalStorageDirectory(), StorageUtil.getStorageName(packageName));
        // Returns false quietly when the folder already exists. If the folder is still missing,
        // the stream below throws, and onCreate reports that.
        folder.mkdirs();
        File file = new File(folder, StorageUtil.buildName(packageName) + (png ? ".png" : ".jpg"));
        // try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality only matters for JPEG; PNG is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 95, out);
        }
        // The scan runs asynchronously with no callback, so the file is returned before the
        // gallery has indexed it.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                new String[]{png ? "image/png" : "image/jpeg"}, null);
        return file;
    }

    private void initShareList() {
        // The order of adds here is the position the switch below receives.
        final ArrayList<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(iconUri(R.mipmap.share_icon_instagram), getString(R.string.share_instagram)));
        items.add(new ShareItem(iconUri(R.mipmap.share_icon_facebook), getString(R.string.share_facebook)));
        items.add(new ShareItem(iconUri(R.mipmap.share_icon_twitter), getString(R.string.share_twitter)));
        items.add(new ShareItem(iconUri(R.mipmap.share_icon_more), getString(R.string.share_more)));
        ShareAdapter adapter = new ShareAdapter(this, items);
        adapter.setOnItemClick(new ShareAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the index in items; any other value does nothing.
                switch (position) {
                    case 0:
                        // The hashtags are copied first; the dialog then calls toInsImage.
                        new TagsDialog(ShareActivity.this, 0).show();
                        break;
                    case 1:
                        SocialShare.shareToFacebook(ShareActivity.this, bitmap);
                        break;
                    case 2:
                        ShareHelper.share(ShareActivity.this, ShareTarget.TWITTER, "sharetw", ShareCaption.buildCaption(ShareActivity.this), bitmap);
                        break;
                    case 3:
                        // The fourth item opens a bottom sheet of further targets.
                        new BottomSharePop(ShareActivity.this).show();
                        break;
                    default:
                        break;
                }
            }
        });
        RecyclerView list = findViewById(R.id.share_list);
        // Lays the items out in one horizontal row.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private String iconUri(int id) {
        return "android.resource://" + getPackageName() + "/" + id;
    }

    /**
     * Sends the picture to Instagram; TagsDialog calls it once the hashtags are on the clipboard.
     */
    public void toInsImage() {
        // Uses the bitmap read in onCreate, not the saved file, so it works even when saving
        // failed.
        InstagramShare.shareImage(this, bitmap, true);
    }
}
