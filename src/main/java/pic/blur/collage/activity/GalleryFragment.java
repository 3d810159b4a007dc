/*
 * Shows one folder's photos, or videos when the options are not photos-only, in a grid and reports
 * taps as picks. newInstance stores the options, folder and limit in the arguments and onCreate
 * reads them back. onCreateView builds the grid and its GalleryMediaAdapter with no cursor, and
 * onViewCreated starts a loader whose MediaStore cursor onLoadFinished hands to that adapter. A
 * tap turns the row under it into a uri and passes it to the listener as a one-item list. The
 * fragment reads the shared GalleryActivity.uriList only to check the limit and never adds to it
 * itself.
 */
package pic.blur.collage.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.Collections;

import pic.blur.collage.R;
import pic.blur.collage.mediapicker.MediaItem;
import pic.blur.collage.mediapicker.MediaOptions;
import pic.blur.collage.mediapicker.MediaSelectionListener;
import pic.blur.collage.mediapicker.utils.MediaUriReader;
import pic.blur.collage.utils.SuppressExceptionCursorLoader;
import pic.blur.collage.widget.adapters.GalleryMediaAdapter;

/**
 * One page of the gallery: the photos of one folder ("all" for every folder) from MediaStore in a
 * grid, newest first. A tap picks the photo and reports it to the listener, until the gallery's
 * selection ({@link GalleryActivity#uriList}) holds the page's limit.
 */
public class GalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    /**
     * Folder value that makes the loader query every folder with no selection.
     */
    public static final String ALL_FOLDERS = "all";
    /**
     * Values of mMediaType: only the photo value picks the Images table and the image uri reader;
     * anything else picks the Video ones.
     */
    private static final int MEDIA_TYPE_PHOTO = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Argument keys; these values survive the fragment being recreated, unlike mListener.
     */
    private static final String ARG_OPTIONS = "media_options";
    private static final String ARG_FOLDER = "folder";
    private static final String ARG_MAX_SELECT = "max_select";

    private MediaOptions mMediaOptions;
    private String mFolder;
    private int mMaxSelect;
    private int mMediaType;
    private MediaSelectionListener mListener;
    private GalleryMediaAdapter mMediaAdapter;

    /**
     * A page for folder that lets the gallery hold up to maxSelect picks. listener hears the
     * picks; null means the hosting activity.
     */
    public static GalleryFragment newInstance(MediaOptions options, String folder, int maxSelect, MediaSelectionListener listener) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_OPTIONS, options);
        args.putString(ARG_FOLDER, folder);
        args.putInt(ARG_MAX_SELECT, maxSelect);
        fragment.setArguments(args);
        // The listener is kept only in this field, not in the arguments, so a recreated fragment
        // starts with none and onAttach falls back to the activity.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to newInstance wins; the activity is used only when none was given and
        // it implements MediaSelectionListener.
        if (mListener == null && context instanceof MediaSelectionListener) {
            mListener = (MediaSelectionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was made without newInstance, since nothing else
        // here sets arguments.
        Bundle args = requireArguments();
        mMediaOptions = (MediaOptions) args.getSerializable(ARG_OPTIONS);
        mFolder = args.getString(ARG_FOLDER);
        mMaxSelect = args.getInt(ARG_MAX_SELECT);
        // Anything but photos-only opens the video table.
        mMediaType = mMediaOptions.isPhotosOnly() ? MEDIA_TYPE_PHOTO : MEDIA_TYPE_VIDEO;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_gallery, container, false);
        // The adapter starts without a cursor and gets one in onLoadFinished; it is given the
        // options' selected media to mark picks.
        mMediaAdapter = new GalleryMediaAdapter(getActivity(), null, 0, mMediaOptions.getSelectedMedia(), mMediaType, mMediaOptions);
        grid.setAdapter(mMediaAdapter);
        // The adapter is also told whenever a grid cell is scrapped.
        grid.setRecyclerListener(mMediaAdapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here, after onCreateView has built mMediaAdapter, because the callbacks use it.
        // initLoader reuses loader 0 if it already exists, e.g. after a rotation, and redelivers
        // its last cursor.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = mMediaType == MEDIA_TYPE_PHOTO ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Only _ID and DATA are read; DATA is the file path that the folder filter matches on.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        String order = MediaStore.MediaColumns.DATE_ADDED + " desc";
        if (ALL_FOLDERS.equals(mFolder)) {
            return new SuppressExceptionCursorLoader(getActivity(), uri, projection, null, null, order);
        }
        // Files right in the folder, not in its subfolders.
        String selection = MediaStore.MediaColumns.DATA + " LIKE ? AND " + MediaStore.MediaColumns.DATA + " NOT LIKE ?";
        // For folder "/sdcard/DCIM" the arguments are "/sdcard/DCIM/%" and "/sdcard/DCIM/%/%", so
        // "/sdcard/DCIM/a.jpg" is kept and "/sdcard/DCIM/x/b.jpg" is dropped.
        return new SuppressExceptionCursorLoader(getActivity(), uri, projection, selection,
                new String[]{mFolder + "/%", mFolder + "/%/%"}, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor; the loader owns and closes the cursors it
        // delivers.
        mMediaAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor.
        mMediaAdapter.swapCursor(null);
    }

    /**
     * Picks the tapped photo, unless the selection is full; a single-pick gallery always takes it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With mMaxSelect 9 and nine uris already in the list, the tap only shows the limit
        // message. A single-pick gallery skips this check.
        if (!GalleryActivity.getIsSingle() && GalleryActivity.uriList.size() >= mMaxSelect) {
            Toast.makeText(getActivity(), getString(R.string.gallery_select_limit, mMaxSelect), Toast.LENGTH_SHORT).show();
            return;
        }
        // CursorAdapter.getItem moves the cursor to the tapped row and returns it, so the reader
        // below reads that row.
        Cursor cursor = (Cursor) mMediaAdapter.getItem(position);
        Uri uri = mMediaType == MEDIA_TYPE_PHOTO ? MediaUriReader.getImageUri(cursor) : MediaUriReader.getVideoUri(cursor);
        if (mListener != null) {
            mListener.onHasSelected(Collections.singletonList(new MediaItem(uri)));
        }
        // Redraws the grid so the cell's mark follows the listener's change to the selection.
        mMediaAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the marks after the gallery's selection changed elsewhere.
     */
    public void notifyMediaAdapterData() {
        // Null until onCreateView has run.
        if (mMediaAdapter != null) {
            mMediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Frees the grid's thumbnails.
     */
    public void release() {
        if (mMediaAdapter != null) {
            mMediaAdapter.release();
        }
    }
}
