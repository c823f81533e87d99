/*
 * Holds the app-wide default SharedPreferences in a static field, and on first launch seeds five
 * bookmark folders and four bookmarks. Android runs this onCreate before any activity, so
 * activities can read prefs directly, as FolderBookmarkListActivity does for its theme. Seeding
 * reuses one BookmarkFolder and one Bookmark object, resetting each before it is filled and saved
 * again.
 */
package com.draritro.bookmarkmanagerfree;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import models.Bookmark;
import models.BookmarkFolder;

public class mainApp extends Application {
    /**
     * Assigned in onCreate; static so any class can read settings without holding a Context.
     */
    public static SharedPreferences prefs;

    @Override
    public final void onCreate() {
        super.onCreate();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The flag defaults to true, so a fresh install seeds. The flag is written with the
        // synchronous commit before seeding starts, so if createDefaults fails it is not retried
        // on the next launch.
        if (prefs.getBoolean("isFirstTime", true)) {
            prefs.edit().putBoolean("isFirstTime", false).commit();
            createDefaults(getApplicationContext());
        }
    }

    // Seeds the default folders and bookmarks on first launch
    private void createDefaults(Context context) {
        BookmarkFolder bookmarkFolder = new BookmarkFolder();

        // clear() runs first so values from the previous folder do not carry into the next save;
        // each folder below repeats this pattern.
        bookmarkFolder.clear();
        bookmarkFolder.setTime(System.currentTimeMillis());
        bookmarkFolder.setName("News sites");
        bookmarkFolder.setTag("NEWS");
        bookmarkFolder.setDefaults();
        bookmarkFolder.setOrder(0);
        BookmarkFolder.save(bookmarkFolder, context);

        bookmarkFolder.clear();
        bookmarkFolder.setTime(System.currentTimeMillis());
        bookmarkFolder.setName("Personal sites");
        bookmarkFolder.setTag("PERSONAL");
        bookmarkFolder.setDefaults();
        bookmarkFolder.setOrder(1);
        BookmarkFolder.save(bookmarkFolder, context);


        bookmarkFolder.clear();
        bookmarkFolder.setTime(System.currentTimeMillis());
        bookmarkFolder.setName("Office related");
        bookmarkFolder.setTag("OFFICE");
        bookmarkFolder.setDefaults();
        bookmarkFolder.setOrder(3);
        BookmarkFolder.save(bookmarkFolder, context);

        bookmarkFolder.clear();
        bookmarkFolder.setTime(System.currentTimeMillis());
        bookmarkFolder.setName("Recipes sites");
        bookmarkFolder.setTag("RECIPES");
        bookmarkFolder.setDefaults();
        bookmarkFolder.setOrder(4);
        BookmarkFolder.save(bookmarkFolder, context);

        bookmarkFolder.clear();
        bookmarkFolder.setTime(System.currentTimeMillis());
        bookmarkFolder.setName("Youtube Channels");
        bookmarkFolder.setTag("CHANNELS");
        bookmarkFolder.setDefaults();
        bookmarkFolder.setOrder(5);
        BookmarkFolder.save(bookmarkFolder, context);


        // A single object is reused for every bookmark, with reset() starting each one before it
        // is filled and saved.
        Bookmark bookmark = new Bookmark();

        bookmark.reset();
        bookmark.setUrl("https://www.google.com");
        bookmark.setTime(System.currentTimeMillis());
        bookmark.clear();
        bookmark.setDefaults();
        // The folder ids 1 to 4 are literal numbers, not ids read back from the folders saved
        // above.
        bookmark.setFolderId(1);
        bookmark.setTitle("google");
        bookmark.setIcon();
        Bookmark.save(bookmark, context);

        bookmark.reset();
        bookmark.setUrl("https://www.bing.com");
        bookmark.setTime(System.currentTimeMillis());
        bookmark.clear();
        bookmark.setDefaults();
        bookmark.setFolderId(2);
        bookmark.setTitle("bing");
        bookmark.setIcon();
        Bookmark.save(bookmark, context);

        bookmark.reset();
        bookmark.setUrl("https://www.wikipedia.org/");
        bookmark.setTime(System.currentTimeMillis());
        bookmark.clear();
        bookmark.setDefaults();
        bookmark.setFolderId(3);
        bookmark.setTitle("wikipedia");
        bookmark.setIcon();
        Bookmark.save(bookmark, context);

        bookmark.reset();
        bookmark.setUrl("https://www.youtube.com/");
        bookmark.setTime(System.currentTimeMillis());
        bookmark.clear();
        bookmark.setDefaults();
        bookmark.setFolderId(4);
        bookmark.setTitle("youtube");
        bookmark.setIcon();
        Bookmark.save(bookmark, context);
    }

}
