/*
 * Holds one bookmarks row and maps it to and from the table through BookmarkContentProvider.
 * Setters build a bookmark field by field, and save turns the fields into ContentValues for an
 * insert. query maps each cursor row back by column position, sorted by Orderid descending.
 * getAll, loadByFolderId and findByTitle only vary the selection.
 */
package models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.bookmarkmanagerfree.contentproviders.BookmarkContentProvider;

import java.util.ArrayList;

import data.BookmarkDbHelper;

/**
 * One row of the bookmarks table, read and written through BookmarkContentProvider.
 */
public class Bookmark {
    /**
     * The row's _id; save never writes it, so the provider assigns a new one on every insert.
     */
    public int id;
    public String name;
    public String url;
    public String description;
    /**
     * 0 when the bookmark has no folder; row ids start at 1, so 0 matches no folder.
     */
    public int folderId;
    public long createdOn;
    public String iconUrl;
    public String image1;
    public String image2;
    /**
     * Sort key of every query here, highest first.
     */
    public int orderId;
    public String type;

    // Every field back to a new bookmark's value.
    public final void reset() {
        // Runs clear and then resets the two fields clear keeps, so all eleven fields end at zero
        // or null.
        clear();
        url = null;
        createdOn = 0;
    }

    // Every field but the url and the time.
    public final void clear() {
        id = 0;
        name = null;
        description = null;
        folderId = 0;
        iconUrl = null;
        image1 = null;
        image2 = null;
        orderId = 0;
        type = null;
    }

    // Marks a bookmark the app ships, described by its url as saved bookmarks are.
    public final void setDefaults() {
        type = "default";
        description = url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setTime(long time) {
        createdOn = time;
    }

    public final void setTitle(String title) {
        name = title;
    }

    public final void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    // The site's favicon, as the bookmark cards load it.
    public final void setIcon() {
        iconUrl = Uri.parse(url).buildUpon().path("favicon.ico").build().toString();
    }

    public static void save(Bookmark bookmark, Context context) {
        ContentValues values = new ContentValues();
        // No _id is put, so each save adds a new row, even for a bookmark read from the table.
        values.put("bookmarkname", bookmark.name);
        values.put("bookmarkurl", bookmark.url);
        values.put("description", bookmark.description);
        values.put("folderid", bookmark.folderId);
        values.put("CreatedOn", bookmark.createdOn);
        values.put("IconUrl", bookmark.iconUrl);
        values.put("Image1", bookmark.image1);
        values.put("Image2", bookmark.image2);
        values.put("Orderid", bookmark.orderId);
        values.put("Type", bookmark.type);
        context.getContentResolver().insert(BookmarkContentProvider.contentUri, values);
    }

    // Highest order first, so the first bookmark holds the largest orderId.
    public static ArrayList<Bookmark> getAll(Context context) {
        return query(context, null, null);
    }

    public static ArrayList<Bookmark> loadByFolderId(Context context, int folderId) {
        // The id is passed as text; the INTEGER affinity of folderid makes "3" compare equal to 3.
        return query(context, "folderid=?", new String[]{String.valueOf(folderId)});
    }

    public static Bookmark findByTitle(Context context, String title) {
        ArrayList<Bookmark> list = query(context, "bookmarkname=?", new String[]{title});
        // With duplicate names, the match with the highest Orderid wins; null when none matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<Bookmark> query(Context context, String selection, String[] selectionArgs) {
        ArrayList<Bookmark> list = new ArrayList<>();
        Cursor c = context.getContentResolver().query(BookmarkContentProvider.contentUri,
                BookmarkDbHelper.allColumns, selection, selectionArgs, "Orderid DESC");
        while (c.moveToNext()) {
            Bookmark bm = new Bookmark();
            // Indexes 0 to 10 follow BookmarkDbHelper.allColumns.
            bm.id = c.getInt(0);
            bm.name = c.getString(1);
            bm.url = c.getString(2);
            bm.description = c.getString(3);
            bm.folderId = c.getInt(4);
            bm.createdOn = c.getLong(5);
            bm.iconUrl = c.getString(6);
            bm.image1 = c.getString(7);
            bm.image2 = c.getString(8);
            bm.orderId = c.getInt(9);
            bm.type = c.getString(10);
            list.add(bm);
        }
        c.close();
        return list;
    }
}
