package pic.blur.collage.mediapicker.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Content uri of the MediaStore row a cursor stands on, read from its _ID column.
 */
public class MediaUriReader {

    public static Uri getImageUri(Cursor cursor) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idOf(cursor));
    }

    public static Uri getVideoUri(Cursor cursor) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, idOf(cursor));
    }

    private static long idOf(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
    }
}
