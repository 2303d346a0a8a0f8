/*
 * Serves the media authority in tests. It answers only the internal audio listing, with one row
 * per title whose _ID runs from 1 to 3 and whose other requested columns all hold the title. Tests
 * call install before building screens that list or play ringtones. uri maps a 0-based list
 * position to the matching row's content URI.
 */
package media.tool.claptofindphone.developer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The device's media provider, holding three ringtones among its internal sounds. */
public class Ringtones extends ContentProvider {
    public static final String[] TITLES = {"Bell", "Chime", "Horn"};

    public static void install() {
        Robolectric.setupContentProvider(Ringtones.class, "media");
    }

    public static Uri uri(int position) {
        // Positions start at 0 and ids start at 1, so position 1 gives the internal URI ending in
        // 2, the Chime row.
        return Uri.parse(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/" + (position + 1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Any other URI, including a single-row URI, gets an empty cursor with the requested
        // columns.
        if (!uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
            return cursor;
        }
        for (int i = 0; i < TITLES.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // Every requested column except _ID receives the title.
                row[c] = projection[c].equals(MediaStore.Audio.Media._ID) ? (Object) (i + 1) : TITLES[i];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
