/*
 * Lists the bookmarks of one folder in a popup and opens a tapped bookmark's address before
 * closing. The caller sends the folder id as an int extra under an intent whose action is
 * "folder_id". onCreate loads the folder's name and its bookmarks by that id and hands the list to
 * a ShortcutAdapter together with a BookmarkClickListener. The close icon goes through the
 * activity's own onClick.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draritro.bookmarkmanagerfree.R;
import com.draritro.bookmarkmanagerfree.mainApp;

import java.util.ArrayList;

import app.ui.bookmarks.ShortcutAdapter;

import utils.IntentHelper;

import models.Bookmark;
import models.BookmarkFolder;

public class FolderBookmarkListActivity extends Activity implements View.OnClickListener {

    public RecyclerView bookmarkListView;
    public LinearLayoutManager layoutManager;
    public TextView folderTitleView;
    public ArrayList bookmarks = new ArrayList();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose : finish();
            break;
        }
    }

    /**
     * Each row view carries its Bookmark as its tag; the menu icon does nothing here, and any
     * other view opens the tagged bookmark's url and closes the popup.
     */
    public final class BookmarkClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBookmarkShortcutMenu : {

                }
                break;

                default: IntentHelper.openUrl(FolderBookmarkListActivity.this, ((Bookmark)v.getTag()).url);
                    finish();
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it;
        // prefs is filled by the application class, which Android creates before any activity.
        if (mainApp.prefs.getBoolean("key_dark_theme", false)) {
            setTheme(R.style.popupThemeDark);
        }

        super.onCreate(savedInstanceState);

        // Must come before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.folder_bookmark_list_activity);

        int id = 0;

        // A wrong action, or an id of 0 (the extra's default), is treated as no folder.
        if ("folder_id".equals(getIntent().getAction())) {
            id = getIntent().getIntExtra("folder_id", 0);
        } else {
            finish();
        }

        if (id == 0) {
            finish();
        }

        folderTitleView = (TextView) findViewById(R.id.txtFolderNameBottomsheet);

        BookmarkFolder bookmarkFolder = BookmarkFolder.getById(this, id);
        if (bookmarkFolder != null) {
            folderTitleView.setText(bookmarkFolder.name);
        }

        bookmarkListView = (RecyclerView) findViewById(R.id.listBookmarks);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookmarkListView.setLayoutManager(layoutManager);


        // The previous list is cleared, then replaced by the newly loaded one.
        bookmarks.clear();
        bookmarks = Bookmark.loadByFolderId(this, id);
        // With no bookmarks, no adapter is set and the list keeps the visibility the layout gives
        // it.
        if (bookmarks.size() > 0) {
            ShortcutAdapter bookmarksAdapter = new ShortcutAdapter(bookmarks, bookmarks.size(), new BookmarkClickListener() ,this);
            bookmarkListView.setAdapter(bookmarksAdapter);
            bookmarkListView.setVisibility(View.VISIBLE);
        }

        (findViewById(R.id.imgClose)).setOnClickListener(this);
    }
}
