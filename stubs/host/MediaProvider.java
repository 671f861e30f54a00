// Stand-in for the Android host's media provider, which Robolectric lacks: registered by a test
// under the authority "media", it keeps each inserted image's row in memory and its file under
// the public Pictures folder.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {

	private final Map<Long, ContentValues> rows = new HashMap<Long, ContentValues>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = nextId++;
		ContentValues row = new ContentValues(values);
		row.put(MediaStore.MediaColumns._ID, id);
		// Always <id>.jpg under Pictures; Android names the file from the inserted values.
		row.put(MediaStore.MediaColumns.DATA, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), id + ".jpg").getPath());
		rows.put(id, row);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Selection, arguments and sort order are ignored here, unlike Android.
		ContentValues row = rows.get(ContentUris.parseId(uri));
		if (row == null)
			return null;
		String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		Object[] values = new Object[columns.length];
		for (int i = 0; i < columns.length; i++)
			values[i] = row.get(columns[i]);
		cursor.addRow(values);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		if (row == null)
			return 0;
		row.putAll(values);
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		if (row == null)
			throw new FileNotFoundException(uri.toString());
		File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
		file.getParentFile().mkdirs();
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		// Always JPEG; Android gives the row's MIME type.
		return "image/jpeg";
	}
}
