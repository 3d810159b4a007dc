/*
 * Small file helpers: one reads a text file into a string, and the other turns a file or content
 * Uri into a File by asking the media store for the image's data path.
 */
package pic.blur.collage.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
	/**
	 * Reads UTF-8 text line by line; readLine drops the line breaks, so the lines are joined with
	 * nothing between them. Returns null, not an empty string, when the file does not exist.
	 */
	public static String readFileToString(String path) throws IOException {
		StringBuilder builder = new StringBuilder();
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		InputStreamReader inputStreamReader = new InputStreamReader(
				new FileInputStream(file), "UTF-8");
		BufferedReader reader = new BufferedReader(inputStreamReader);
		String line = null;
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		inputStreamReader.close();
		reader.close();
		return builder.toString();
	}

	public static File getFileFromUri(Uri uri, Context context) {
		String path = null;

		// For a file Uri the decoded path is the fallback; if the media store has matching rows,
		// the DATA column of the last row replaces it.
		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (null != path) {
				path = Uri.decode(path);
				ContentResolver cr = context.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(Media.DATA).append("=").append("?").append(")");
				Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID, Media.DATA}, buff.toString(), new String[]{path}, null);
				int imageId = 0;
				int dataIdx = 0;
				if (cur != null) {
					cur.moveToFirst();
					while (cur.isAfterLast() == false) {
						imageId = cur.getInt(cur.getColumnIndex(Media._ID));
						dataIdx = cur.getColumnIndex(Media.DATA);
						path = cur.getString(dataIdx);
						cur.moveToNext();
					}
					cur.close();
				}
				// The content Uri built from the row id is only printed, not returned.
				if (0 != imageId) {
					Uri contentUri = Uri.parse("content://media/external/images/media/" + imageId);
					System.out.println("temp uri is :" + contentUri);
				}
			}
			if (null != path) {
				return new File(path);
			}
		} else if ("content".equals(uri.getScheme())) {
			String[] proj = {Media.DATA};
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndexOrThrow(Media.DATA);
						path = cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
			if (null != path) {
				return new File(path);
			}
		}

		return null;
	}
}
