/*
 * Creates the SQLite file bookmarks.db, at version 1, with one table for bookmarks and one for
 * folders. allColumns lists the bookmarks columns in table order, and Bookmark.query reads them
 * back by that position.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmarks and folders tables behind the two content providers.
 */
public class BookmarkDbHelper extends SQLiteOpenHelper {
    /**
     * Index order matters: Bookmark.query reads index 0 as _id through index 10 as Type, so
     * reordering this array shifts every field it fills.
     */
    public static final String[] allColumns = new String[]{"_id", "bookmarkname", "bookmarkurl", "description",
            "folderid", "CreatedOn", "IconUrl", "Image1", "Image2", "Orderid", "Type"};

    public BookmarkDbHelper(Context context) {
        // Raising the version number here makes SQLiteOpenHelper call onUpgrade on existing
        // databases.
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite starts ids at 1 and never reuses one, so 0 matches no row.
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookmarkname TEXT, bookmarkurl TEXT,"
                + " description TEXT, folderid INTEGER, CreatedOn INTEGER, IconUrl TEXT, Image1 TEXT, Image2 TEXT,"
                + " Orderid INTEGER, Type TEXT)");
        db.execSQL("CREATE TABLE folders (_id INTEGER PRIMARY KEY AUTOINCREMENT, foldername TEXT, category TEXT,"
                + " Orderid INTEGER, CreatedOn INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
