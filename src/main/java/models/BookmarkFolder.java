/*
 * Holds one folders row and maps it to and from the table through FolderContentProvider. save
 * inserts the name, category, order and time, and the table assigns the id. query reads rows by
 * column position in ascending Orderid order. getAll, getById and findByName only vary its
 * selection.
 */
package models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draritro.bookmarkmanagerfree.contentproviders.FolderContentProvider;

import java.util.ArrayList;

/**
 * One row of the folders table, read and written through FolderContentProvider.
 */
public class BookmarkFolder {
    public int id;
    public String name;
    public String category;
    public int orderId;
    public long createdOn;

    /**
     * Unlike Bookmark.clear, this also resets createdOn.
     */
    public final void clear() {
        id = 0;
        name = null;
        category = null;
        orderId = 0;
        createdOn = 0;
    }

    // A folder the app ships is saved as a new row.
    public final void setDefaults() {
        id = 0;
    }

    public final void setTime(long time) {
        createdOn = time;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTag(String tag) {
        // The tag is stored in the category column.
        category = tag;
    }

    public final void setOrder(int order) {
        orderId = order;
    }

    /**
     * id is not written, so every call inserts a new row.
     */
    public static void save(BookmarkFolder folder, Context context) {
        ContentValues values = new ContentValues();
        values.put("foldername", folder.name);
        values.put("category", folder.category);
        values.put("Orderid", folder.orderId);
        values.put("CreatedOn", folder.createdOn);
        context.getContentResolver().insert(FolderContentProvider.contentUri, values);
    }

    // In folder order.
    public static ArrayList<BookmarkFolder> getAll(Context context) {
        // Ascending Orderid, the opposite of Bookmark.getAll, which lists the highest first.
        return query(context, null, null);
    }

    public static BookmarkFolder getById(Context context, int id) {
        ArrayList<BookmarkFolder> list = query(context, "_id=?", new String[]{String.valueOf(id)});
        // _id is the primary key, so at most one row matches; null when none does.
        return list.isEmpty() ? null : list.get(0);
    }

    public static BookmarkFolder findByName(Context context, String name) {
        ArrayList<BookmarkFolder> list = query(context, "foldername=?", new String[]{name});
        // The schema does not make names unique, so with duplicates the lowest Orderid wins; null
        // when none matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<BookmarkFolder> query(Context context, String selection, String[] selectionArgs) {
        ArrayList<BookmarkFolder> list = new ArrayList<>();
        Cursor c = context.getContentResolver().query(FolderContentProvider.contentUri,
                new String[]{"_id", "foldername", "category", "Orderid", "CreatedOn"}, selection, selectionArgs, "Orderid");
        while (c.moveToNext()) {
            BookmarkFolder folder = new BookmarkFolder();
            folder.id = c.getInt(0);
            folder.name = c.getString(1);
            folder.category = c.getString(2);
            folder.orderId = c.getInt(3);
            folder.createdOn = c.getLong(4);
            list.add(folder);
        }
        c.close();
        return list;
    }
}
