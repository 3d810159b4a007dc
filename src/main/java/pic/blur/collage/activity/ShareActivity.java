package pic.blur.collage.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
 * The screen every editor ends in: it saves the picture from ShareBitmapHolder into the app's
 * folder and into MediaStore, shows it, and lists the apps to share it to.
 */
public class ShareActivity extends FragmentActivityTemplate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = ShareBitmapHolder.bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            finish();
            return;
        }
        setContentView(LongpicActivity.islongpic ? R.layout.pcb_activity_share_longpic : R.layout.pcb_share_photo);
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(bitmap);
        File file = saveImage(bitmap);
        ((TextView) findViewById(R.id.share_saved)).setText(file != null
                ? getString(R.string.share_saved_to, file.getPath()) : getString(R.string.share_save_failed));
        initShareList();
    }

    /**
     * Writes the picture as PNG when the editor asked for it (TemplateCollageActivity.ispng), else
     * as JPEG, into the app's folder, and adds the file to MediaStore. Returns null when writing fails.
     */
    private File saveImage(Bitmap bitmap) {
        String packageName = getPackageName();
        boolean png = TemplateCollageActivity.ispng;
        File dir = new File(Environment.getExternalStorageDirectory(), StorageUtil.getStorageName(packageName));
        dir.mkdirs();
        File file = new File(dir, StorageUtil.buildName(packageName) + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Instagram first asks for the hashtags (TagsDialog, which then calls toInsImage); More opens
     * the bottom sheet of every target.
     */
    private void initShareList() {
        ArrayList<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(iconUrl(R.mipmap.share_icon_instagram), getString(R.string.share_instagram)));
        items.add(new ShareItem(iconUrl(R.mipmap.share_icon_facebook), getString(R.string.share_facebook)));
        items.add(new ShareItem(iconUrl(R.mipmap.share_icon_twitter), getString(R.string.share_twitter)));
        items.add(new ShareItem(iconUrl(R.mipmap.share_icon_more), getString(R.string.share_more)));
        ShareAdapter adapter = new ShareAdapter(this, items);
        adapter.setOnItemClick(new ShareAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bitmap bitmap = ShareBitmapHolder.bitmap;
                switch (position) {
                    case 0:
                        new TagsDialog(ShareActivity.this, 0).show();
                        break;
                    case 1:
                        SocialShare.shareToFacebook(ShareActivity.this, bitmap);
                        break;
                    case 2:
                        ShareHelper.share(ShareActivity.this, ShareTarget.TWITTER, "sharetw",
                                ShareCaption.buildCaption(ShareActivity.this), bitmap);
                        break;
                    case 3:
                        new BottomSharePop(ShareActivity.this).show();
                        break;
                }
            }
        });
        RecyclerView list = findViewById(R.id.share_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private String iconUrl(int id) {
        return "android.resource://" + getPackageName() + "/" + id;
    }

    /**
     * Sends the picture to Instagram; TagsDialog calls it once the hashtags are on the clipboard.
     */
    public void toInsImage() {
        InstagramShare.shareImage(this, ShareBitmapHolder.bitmap, true);
    }
}
