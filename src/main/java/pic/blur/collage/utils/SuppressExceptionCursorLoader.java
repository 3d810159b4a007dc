package pic.blur.collage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

/**
 * A cursor loader that logs query and observer-registration failures and delivers null instead of
 * throwing. It owns every cursor it produces and closes them when replaced, cancelled or reset.
 */
public class SuppressExceptionCursorLoader extends AsyncTaskLoader<Cursor> {

    final Loader<Cursor>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();
    Uri mUri;
    String[] mProjection;
    String mSelection;
    String[] mSelectionArgs;
    String mSortOrder;
    Cursor mCursor;

    CancellationSignal mCancellationSignal;

    /* Runs on a worker thread */
    @Override
    public Cursor loadInBackground() {
        // The cancel check and signal creation share this lock with cancelLoadInBackground. A
        // cancel arriving now either stops the load here or reaches the signal passed to the
        // query.
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                return null;
            }
            mCancellationSignal = new CancellationSignal();
        }
        Cursor cursor = null;

        try {
            // Any exception from the query, including cancellation, leaves cursor null, and null
            // becomes the result.
            cursor = getContext().getContentResolver().query(mUri, mProjection, mSelection, mSelectionArgs, mSortOrder, mCancellationSignal);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (cursor != null) {
            try {
                // The observer makes later content changes force a reload. If registration fails,
                // the cursor is closed and null is returned, so a half-prepared cursor is never
                // delivered.
                cursor.registerContentObserver(mObserver);
            }catch (RuntimeException e){
                e.printStackTrace();
                if (!cursor.isClosed()) {
                    try{
                        cursor.close();
                    }catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
                cursor = null;
                return cursor;
            }catch (Throwable e){
                e.printStackTrace();
                if (!cursor.isClosed()) {
                    try{
                        cursor.close();
                    }catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
                cursor = null;
                return cursor;
            }finally {
                // The signal is cleared on every path after the query, so a late cancel no longer
                // touches it.
                synchronized (this) {
                    mCancellationSignal = null;
                }
            }
        }else{
            synchronized (this) {
                mCancellationSignal = null;
            }
        }

        return cursor;
    }

    /* Runs on the UI thread */
    @Override
    public void deliverResult(Cursor cursor) {
        // Results arriving after reset are not kept. The cursor is closed here so it does not
        // leak.
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return;
        }
        // The new cursor is stored even while stopped, so onStartLoading can redeliver it later.
        Cursor oldCursor = mCursor;
        mCursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The old cursor is closed only after the new one has been delivered. It is never closed
        // when the same cursor is redelivered, because the client may still be reading it.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    /**
     * Creates an empty unspecified CursorLoader.  You must follow this with
     * calls to { #setUri(Uri)}, { #setSelection(String)}, etc
     * to specify the query to perform.
     */
    public SuppressExceptionCursorLoader(Context context) {
        super(context);
    }

    /**
     * Creates a fully-specified CursorLoader.  See
     * { ContentResolver#query(Uri, String[], String, String[], String)
     * ContentResolver.query()} for documentation on the meaning of the
     * parameters.  These will be passed as-is to that call.
     */
    public SuppressExceptionCursorLoader(Context context, Uri uri, String[] projection, String selection,
                                         String[] selectionArgs, String sortOrder) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
    }

    /**
     * Starts an asynchronous load of the data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     *
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        // A cached cursor is redelivered at once. A new query runs only if content changed while
        // stopped or nothing is cached.
        if (mCursor != null) {
            deliverResult(mCursor);
        }

        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onReset() {
        // The loader is stopped first, then the cached cursor is closed and cleared, so the next
        // start queries again.
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }

    @Override
    public void cancelLoadInBackground() {
        // Also cancels a query already in flight through its signal, if there is one.
        super.cancelLoadInBackground();

        synchronized (this) {
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
            }
        }
    }

    /**
     * @return the Uri to load
     */
    public Uri getUri() {
        return mUri;
    }

    /**
     * @param uri the Uri to load
     */
    public void setUri(Uri uri) {
        mUri = uri;
    }

    /**
     * @return the projection to use
     */
    public String[] getProjection() {
        return mProjection;
    }

    /**
     * @param projection the projection to use
     */
    public void setProjection(String[] projection) {
        mProjection = projection;
    }

    /**
     * @return the selection to use
     */
    public String getSelection() {
        return mSelection;
    }

    /**
     * @param selection the SQL WHERE clause to use
     */
    public void setSelection(String selection) {
        mSelection = selection;
    }

    /**
     * @return the selection arguments to use
     */
    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    /**
     * @param selectionArgs the selection arguments to use
     */
    public void setSelectionArgs(String[] selectionArgs) {
        mSelectionArgs = selectionArgs;
    }

    /**
     * @return the SQL ORDER BY clause to use
     */
    public String getSortOrder() {
        return mSortOrder;
    }

    /**
     * @param sortOrder the SQL ORDER BY clause to use
     */
    public void setSortOrder(String sortOrder) {
        mSortOrder = sortOrder;
    }

}
