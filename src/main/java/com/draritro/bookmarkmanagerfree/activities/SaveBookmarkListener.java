/*
 * Handles the save button of a bookmark dialog by checking that a name and URL were entered, then
 * saving. A positive bookmarkId sends the change through the bookmark content provider as an
 * update to an existing row. Otherwise a new Bookmark is built and passed to Bookmark.save. Both
 * paths reload the activity's list with Bookmark.getAll and, if the list is not empty, attach a
 * fresh BookmarkAdapter to the activity's bookmark view. The listener reads and replaces state
 * owned by MainActivity (folders, bookmarks, currentBookmark, bookmarkView), so the folder list
 * must match the spinner's entries when the click arrives.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.draritro.bookmarkmanagerfree.contentproviders.BookmarkContentProvider;

import models.Bookmark;
import data.BookmarkDbHelper;
import app.ui.bookmarks.BookmarkAdapter;

public final class SaveBookmarkListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText nameInput;
    public final EditText urlInput;
    /**
     * A positive value selects the update path; zero or a negative value creates a new bookmark
     * instead.
     */
    public final int bookmarkId;
    public final Spinner folderSpinner;
    /**
     * Dismissed only at the end of onClick; the early return for missing input skips the dismiss
     * call.
     */
    public final androidx.appcompat.app.AlertDialog dialog;

    public SaveBookmarkListener(MainActivity activity,
                                EditText nameInput,
                                EditText urlInput,
                                int bookmarkId,
                                Spinner folderSpinner,
                                androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.bookmarkId = bookmarkId;
        this.folderSpinner = folderSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface d, int id) {
        // Only the length is checked, so a name or URL made only of spaces passes.
        if (nameInput.getText().length() <= 0 || urlInput.getText().length() <= 0) {
            Toast.makeText(activity, "Bookmark name and URL is required..", Toast.LENGTH_LONG).show();
            return;
        }
        if (bookmarkId > 0) {
            ContentValues values = new ContentValues();
            values.put("bookmarkname", nameInput.getText().toString());
            values.put("bookmarkurl", urlInput.getText().toString());
            // The URL text is also stored as the description, both here and on the insert path.
            values.put("description", urlInput.getText().toString());
            // Spinner position 0 stands for the root folder, and any later position p maps to
            // activity.folders at p - 1, so position 3 selects folders.get(2).
            if (folderSpinner.getSelectedItemPosition() == 0) {
                values.put("folderid", SettingsActivity.ROOT_FOLDER_ID);
            } else {
                values.put("folderid", activity.folders.get(folderSpinner.getSelectedItemPosition() - 1).id);
            }
            // The row id in the URI comes from activity.currentBookmark; bookmarkId is used only
            // to choose this branch.
            Uri updateUri = Uri.parse(BookmarkContentProvider.contentUri + "/" + activity.currentBookmark.id);
            // The provider's single-row update puts _id into the WHERE clause and notifies
            // observers of this URI.
            activity.getContentResolver().update(updateUri, values, null, null);
            // Reads the updated row back into a Bookmark
            Cursor c = activity.getContentResolver().query(
                    Uri.parse(BookmarkContentProvider.contentUri + "/" + activity.currentBookmark.id),
                    BookmarkDbHelper.allColumns,
                    null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                Bookmark bm = new Bookmark();
                bm.createdOn   = c.getLong(c.getColumnIndex("CreatedOn"));
                bm.description = c.getString(c.getColumnIndex("description"));
                bm.iconUrl     = c.getString(c.getColumnIndex("IconUrl"));
                bm.image1      = c.getString(c.getColumnIndex("Image1"));
                bm.image2      = c.getString(c.getColumnIndex("Image2"));
                bm.url         = c.getString(c.getColumnIndex("bookmarkurl"));
                bm.name        = c.getString(c.getColumnIndex("bookmarkname"));
                bm.orderId     = c.getInt(c.getColumnIndex("Orderid"));
                bm.type        = c.getString(c.getColumnIndex("Type"));
                bm.id          = c.getInt(c.getColumnIndex("_id"));
                bm.folderId = c.getInt(c.getColumnIndex("folderid"));
            }
            c.close();
            Toast.makeText(activity, "Bookmark updated successfully.", Toast.LENGTH_LONG).show();
            // The list is cleared and then replaced by a freshly loaded one, so the new adapter
            // shows the saved state.
            activity.bookmarks.clear();
            activity.bookmarks = Bookmark.getAll(activity);
            // When the reloaded list is empty, the view keeps its previous adapter and visibility.
            if (activity.bookmarks.size() > 0) {
                BookmarkAdapter adapter = new BookmarkAdapter(
                        activity.bookmarks,
                        activity.bookmarks.size(),
                        activity.new CardClickListener(),
                        activity);
                activity.bookmarkView.setAdapter(adapter);
                activity.bookmarkView.setVisibility(View.VISIBLE);
            }
        } else {
            int nextOrderId = 0;
            if (activity.bookmarks != null && activity.bookmarks.size() > 0) {
                // The order id follows the first list entry: if bookmarks.get(0).orderId is 7, the
                // new bookmark gets 8; with a null or empty list it gets 0.
                nextOrderId = activity.bookmarks.get(0).orderId + 1;
            }
            Bookmark bm = new Bookmark();
            // Creation time in epoch milliseconds.
            bm.createdOn = System.currentTimeMillis();
            bm.type   = "new";
            bm.orderId  = nextOrderId;
            bm.url  = urlInput.getText().toString();
            bm.description  = urlInput.getText().toString();
            bm.name  = nameInput.getText().toString();
            if (folderSpinner.getSelectedItemPosition() == 0) {
                bm.folderId = SettingsActivity.ROOT_FOLDER_ID;
            } else {
                bm.folderId = activity.folders.get(folderSpinner.getSelectedItemPosition() - 1).id;
            }
            Bookmark.save(bm, activity);
            Toast.makeText(activity, "Bookmark added successfully.", Toast.LENGTH_LONG).show();
            activity.bookmarks.clear();
            activity.bookmarks = Bookmark.getAll(activity);
            if (activity.bookmarks.size() > 0) {
                BookmarkAdapter adapter = new BookmarkAdapter(
                        activity.bookmarks,
                        activity.bookmarks.size(),
                        activity.new CardClickListener(),
                        activity);
                activity.bookmarkView.setAdapter(adapter);
                activity.bookmarkView.setVisibility(View.VISIBLE);
            }
        }
        // Reached on both save paths, after the list has been refreshed.
        dialog.dismiss();
    }
}
