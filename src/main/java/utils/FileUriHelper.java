package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class FileUriHelper {

    // The file behind a picked file: or content: uri, or null when the provider names none.
    public static String getFilePath(Context context, Uri uri) {
        // A file: uri carries its path itself, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks the provider for its _data column. A null cursor or an empty result leaves the path
        // null.
        Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }
}
