// The device's photo library, as the host's part: Robolectric has no MediaStore. A small read-only images provider
// under MediaStore's authority that serves MediaStore.Images.Media.EXTERNAL_CONTENT_URI: one row per picture file
// (.jpg, .jpeg, .png) in the shared DCIM and Pictures folders, with its id, path, bucket (its folder's name) and date
// modified.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Rescans the shared picture folders on every query into a MatrixCursor, with ids taken from each
 * file's place in path order.
 */
public class MediaStoreImages extends ContentProvider {

	/** Registers the provider where Android serves MediaStore's images. */
	public static void install() {
		Robolectric.setupContentProvider(MediaStoreImages.class, android.provider.MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** All pictures; the order is by date modified, newest first when sortOrder asks "DESC". */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri, selection and selectionArgs are ignored, unlike MediaStore, which filters rows
		// by them.
		List<File> files = new ArrayList<File>();
		for (String dir : new String[] {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES})
			collect(Environment.getExternalStoragePublicDirectory(dir), files);
		files.sort(Comparator.comparing(File::getPath)); // ids in scan order
		List<File> rows = new ArrayList<File>(files);
		Comparator<File> byDate = Comparator.comparingLong(File::lastModified);
		rows.sort(sortOrder != null && sortOrder.toUpperCase().endsWith("DESC") ? byDate.reversed() : byDate);
		String[] columns = projection != null ? projection : new String[] {Media._ID, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.DATE_MODIFIED};
		MatrixCursor cursor = new MatrixCursor(columns);
		for (File f : rows) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				switch (columns[i]) {
					case Media._ID: row[i] = files.indexOf(f) + 1; break;
					case Media.DATA: row[i] = f.getAbsolutePath(); break;
					case Media.BUCKET_DISPLAY_NAME: row[i] = f.getParentFile().getName(); break;
					case Media.DATE_MODIFIED: row[i] = f.lastModified() / 1000; break;
					default: row[i] = null;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static void collect(File dir, List<File> into) {
		File[] children = dir.listFiles();
		if (children == null) return;
		for (File f : children) {
			if (f.isDirectory()) collect(f, into);
			else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) into.add(f);
		}
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/image";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts store nothing and give null, unlike MediaStore.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
