/*
 * Checks storage on a fresh Robolectric application: the first-run seeding of folders and
 * bookmarks and the flag that stops it repeating, then the two content providers' table and row
 * URIs for insert, update, query, delete and type lookups. Each test gets a new application, so
 * the seeded rows are the starting state in both.
 */
package com.draritro.bookmarkmanagerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.draritro.bookmarkmanagerfree.contentproviders.BookmarkContentProvider;
import com.draritro.bookmarkmanagerfree.contentproviders.FolderContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import models.Bookmark;
import models.BookmarkFolder;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void firstLaunchSeedsDefaultsOnce() {
        // Robolectric has already run mainApp.onCreate for this application, which is the first
        // launch, so the defaults are in place before any assertion.
        mainApp app = (mainApp) RuntimeEnvironment.getApplication();
        ArrayList<BookmarkFolder> folders = BookmarkFolder.getAll(app);
        String[] names = {"News sites", "Personal sites", "Office related", "Recipes sites", "Youtube Channels"};
        String[] tags = {"NEWS", "PERSONAL", "OFFICE", "RECIPES", "CHANNELS"};
        assertEquals(5, folders.size());
        for (int i = 0; i < 5; i++) {
            // Folder ids start at 1 and follow the seeding order, so index i holds id i + 1.
            assertEquals(i + 1, folders.get(i).id);
            assertEquals(names[i], folders.get(i).name);
            assertEquals(tags[i], folders.get(i).category);
        }
        String[] titles = {"google", "bing", "wikipedia", "youtube"};
        String[] urls = {"https://www.google.com", "https://www.bing.com", "https://www.wikipedia.org/", "https://www.youtube.com/"};
        for (int i = 0; i < 4; i++) {
            Bookmark bookmark = Bookmark.findByTitle(app, titles[i]);
            assertEquals(urls[i], bookmark.url);
            // Bookmark i is stored in folder i + 1: the four bookmarks fill the first four folders
            // and the fifth stays empty.
            assertEquals(i + 1, bookmark.folderId);
            // The expected icon URL keeps the bookmark URL's scheme and host and replaces its path
            // with favicon.ico.
            assertEquals(Uri.parse(urls[i]).buildUpon().path("favicon.ico").toString(), bookmark.iconUrl);
            assertFalse(bookmark.createdOn == 0);
        }
        assertFalse(mainApp.prefs.getBoolean("isFirstTime", true));

        // A second onCreate sees isFirstTime already false, so the counts stay at 5 folders and 4
        // bookmarks.
        app.onCreate();
        assertEquals(5, BookmarkFolder.getAll(app).size());
        assertEquals(4, Bookmark.getAll(app).size());
    }

    @Test
    public void providersServeTablesAndRows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = BookmarkContentProvider.contentUri;
        ContentValues values = new ContentValues();
        values.put("bookmarkname", "kept");
        // The four seeded bookmarks hold ids 1 to 4, so the insert returns the table URI with 5
        // appended.
        Uri row = resolver.insert(table, values);
        assertEquals(table + "/5", row.toString());

        values.put("bookmarkname", "renamed");
        // On a row URI the update touches the row only when the caller's selection also matches
        // it.
        assertEquals(1, resolver.update(row, values, "bookmarkname='kept'", null));
        Cursor c = resolver.query(row, new String[]{"bookmarkname"}, null, null, null);
        c.moveToFirst();
        assertEquals("renamed", c.getString(0));
        c.close();
        // On the table URI, folderid>0 matches the four seeded rows; the new row, inserted without
        // a folder id, is not among them.
        assertEquals(4, resolver.update(table, values, "folderid>?", new String[]{"0"}));

        // The row's delete ANDs the caller's selection with the id.
        assertEquals(0, resolver.delete(row, "bookmarkname=?", new String[]{"other"}));
        assertEquals(1, resolver.delete(row, "bookmarkname=?", new String[]{"renamed"}));
        // A row URI whose row is gone yields an empty cursor rather than null.
        assertEquals(0, resolver.query(row, null, null, null, null).getCount());
        // A table delete with no selection removes every remaining row, here the four seeded ones.
        assertEquals(4, resolver.delete(table, null, null));

        Uri folders = FolderContentProvider.contentUri;
        ContentValues folderValues = new ContentValues();
        folderValues.put("foldername", "new");
        Uri folder = resolver.insert(folders, folderValues);
        // Five seeded folders take ids 1 to 5, so the new folder gets 6; deleting it leaves five.
        assertEquals(folders + "/6", folder.toString());
        assertEquals(1, resolver.delete(folder, null, null));
        assertEquals(5, resolver.query(folders, null, null, null, null).getCount());

        // Table URIs report the dir type and row URIs the item type; a non-numeric last segment
        // matches neither, so getType returns null.
        assertEquals("vnd.android.cursor.dir/nu-freeapps", resolver.getType(table));
        assertEquals("vnd.android.cursor.item/nu-folder", resolver.getType(folder));
        assertNull(resolver.getType(Uri.withAppendedPath(folders, "x")));
        // Insert accepts only the table URI and throws SQLException on a row URI; query throws
        // IllegalArgumentException on a URI it does not match.
        assertThrows(SQLException.class, () -> resolver.insert(row, new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.withAppendedPath(table, "x"), null, null, null, null));
    }
}
