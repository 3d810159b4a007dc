package pic.blur.collage.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.R;

/** What a user does in every job: photos on the device, Home's button, the gallery's taps and OK. */
public final class UserSteps {

    /** The device's photos: MediaStore's images table over real files, newest first as listed. */
    public static class DevicePhotos extends ContentProvider {
        static final List<File> files = new ArrayList<>();
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, _size INTEGER)");
            for (int i = 0; i < files.size(); i++) {
                db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?)", new Object[]{i + 1, files.get(i).getPath(), 100 - i, 200000});
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = uri.getLastPathSegment();
            if (id.matches("\\d+")) {
                return db.query("images", projection, "_id = ?", new String[]{id}, null, null, null);
            }
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private UserSteps() {
    }

    /** Solid-colour 400x300 JPEGs in the device's camera folder, listed by MediaStore in this order. */
    public static File[] photos(int... colors) throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        folder.mkdirs();
        DevicePhotos.files.clear();
        for (int i = 0; i < colors.length; i++) {
            File photo = new File(folder, "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            DevicePhotos.files.add(photo);
        }
        Robolectric.setupContentProvider(DevicePhotos.class, "media");
        return DevicePhotos.files.toArray(new File[0]);
    }

    /**
     * Opens Home, taps the button, and in the gallery it opens taps the first {@code count} photos
     * and then OK, unless the gallery, a one-photo one, went on at the tap. Returns the Intent of
     * the screen the gallery opens.
     */
    public static Intent pickFromHome(int button, int count) throws InterruptedException {
        GalleryActivity gallery = galleryFromHome(button);
        tapPhotos(gallery, count);
        return gallery.isFinishing() ? shadowOf(gallery).getNextStartedActivity() : ok(gallery);
    }

    /** Opens Home and taps the button; returns the gallery it opens. */
    public static GalleryActivity galleryFromHome(int button) throws InterruptedException {
        GalleryActivity.uriList.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(button));
        idle(2);
        return Robolectric.buildActivity(GalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the first {@code count} photos of the page that the gallery shows. */
    public static void tapPhotos(GalleryActivity gallery, int count) throws InterruptedException {
        GridView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getCount() < count); i++) {
            idle(1);
            GalleryFragment page = gallery.pagerAdapter.getCurrentFragment();
            grid = page == null ? null : (GridView) page.getView();
        }
        for (int position = 0; position < count; position++) {
            tap(grid.getChildAt(position - grid.getFirstVisiblePosition()));
        }
    }

    /** Taps the gallery's OK; returns the Intent of the screen it opens. */
    public static Intent ok(GalleryActivity gallery) throws InterruptedException {
        tap(gallery.findViewById(R.id.ok_bt));
        idle(5);
        return shadowOf(gallery).getNextStartedActivity();
    }

    /** Home → grid collage → a red and a blue photo tapped in the gallery → the collage editor. */
    public static TemplateCollageActivity gridEditorFromHome() throws Exception {
        photos(Color.RED, Color.BLUE);
        return open(TemplateCollageActivity.class, pickFromHome(R.id.collageiv, 2));
    }

    /** Starts the screen of an Intent that the app sent and lets it load. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(60);
        return activity;
    }

    /** Taps the editor's bottom-bar item labelled {@code label}, scrolling the bar until it shows. */
    public static void tapBottomItem(Activity editor, int label) throws InterruptedException {
        RecyclerView bar = (RecyclerView) ((View) editor.findViewById(R.id.bottom_text).getParent()).getParent();
        for (int position = 0; position < bar.getAdapter().getItemCount(); position++) {
            bar.scrollToPosition(position);
            idle(2);
            for (int i = 0; i < bar.getChildCount(); i++) {
                TextView text = bar.getChildAt(i).findViewById(R.id.bottom_text);
                if (text.getText().toString().equals(editor.getString(label))) {
                    tap(bar.getChildAt(i));
                    idle(20);
                    return;
                }
            }
        }
        throw new AssertionError("no bottom item " + editor.getString(label));
    }

    /**
     * Taps the view as a finger does at its centre, and waits out the pressed state after which a
     * list clicks its row.
     */
    public static void tap(View view) throws InterruptedException {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * A finger on the view along the points x0, y0, x1, y1, … of its own coordinates, sent to its
     * window there, so whatever view is on top takes it: down at the first point, moving through the
     * middle ones, up at the last, 50 ms apart (one point is a tap there, a point repeated holds the
     * finger still). Fails when the view isn't shown or a point is outside the window.
     */
    public static void touch(View view, float... xy) throws InterruptedException {
        if (xy.length == 2) {
            xy = new float[]{xy[0], xy[1], xy[0], xy[1]};
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            float x = at[0] + xy[i];
            float y = at[1] + xy[i + 1];
            if (!view.isShown() || x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) {
                throw new AssertionError(view + " is not on screen at " + x + "," + y);
            }
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            idle(i == xy.length - 2 ? 4 : 1);
        }
    }

    /** In the open adjust list: the first item, brightness, taken to the slider's top, then the slider's OK. */
    public static void brightenToTop(Activity screen) throws InterruptedException {
        RecyclerView items = screen.findViewById(R.id.rv_adjust);
        tap(items.findViewHolderForAdapterPosition(0).itemView);
        idle(10);
        View slider = screen.findViewById(R.id.adjust_seek_bar_b);
        touch(slider, slider.getWidth() - 1, slider.getHeight() / 2f);
        idle(20);
        tap(screen.findViewById(R.id.btn_adjust_enter));
        idle(10);
    }

    /** Whether some pixel of the picture has this colour (0xRRGGBB). */
    public static boolean holds(Bitmap picture, int rgb) {
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if ((picture.getPixel(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper's clock on in 50 ms steps, giving worker threads time between them. */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
