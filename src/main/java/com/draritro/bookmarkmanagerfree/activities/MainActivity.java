/*
 * Builds the launcher screen. Folders and bookmarks are loaded through their content providers
 * into two lists: a three-column grid and a vertical list. Every card shares one click listener
 * type, which reads the tapped item from the view tag. Tapping a bookmark's menu stores it in
 * currentBookmark and opens the add/edit dialog, whose folder spinner is indexed off the folders
 * field. onCreate also hides or arms the rating prompt, connects the billing client, whose
 * purchase callback goes to SettingsActivity, and shows the ad popup on a fresh start while the
 * app is locked.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.draritro.bookmarkmanagerfree.R;
import com.draritro.bookmarkmanagerfree.mainApp;

import java.util.ArrayList;
import java.util.List;

import app.activity.DialogDismissListener;
import app.activity.MainAnimationEndListener;
import app.activity.MainBillingListener;
import app.activity.MainDialogClickListener;
import app.activity.RatingBarListener;
import app.ui.bookmarks.BookmarkAdapter;
import app.ui.bookmarks.FolderAdapter;

import models.Bookmark;
import models.BookmarkFolder;

import utils.IntentHelper;

/**
 * Launcher screen: the folders, the bookmarks, the rating prompt and the add/edit bookmark dialog.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept in the ascending Orderid order of BookmarkFolder.getAll; showBookmarkDialog builds its
     * spinner from this same list, so spinner position i + 1 is always folders.get(i).
     */
    public ArrayList<BookmarkFolder> folders;
    public ArrayList<Bookmark> bookmarks;
    /**
     * The bookmark the dialog edits: set from a tapped card's tag, or set to null by the add menu
     * item before the dialog opens.
     */
    public Bookmark currentBookmark;
    public RecyclerView bookmarkView;
    public View ratingView;
    public RatingBar ratingBar;

    /**
     * Null until onCreate builds it; the purchase listener and handlePurchase read it from this
     * field when they run, not when they are created.
     */
    public BillingClient billingClient = null;
    public List<SkuDetails> skuDetails = null;

    // Unlocks the app once a purchase completes or the item is already owned
    public final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Passes this screen's billing client and a MainDialogClickListener along with the
            // store's result and purchases.
            SettingsActivity.handlePurchases(MainActivity.this, billingClient, new MainDialogClickListener(MainActivity.this), billingResult, purchases);
        }
    };

    /**
     * Cards carry their folder or bookmark in the view tag; the view's id tells what was tapped.
     */
    public final class CardClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // Each case casts the tag to one type, so a view with a folder id must carry a
            // BookmarkFolder tag, and a view with a bookmark id must carry a Bookmark tag;
            // otherwise the cast throws ClassCastException.
            switch (v.getId()) {
                case R.id.viewFolderTop:
                case R.id.viewFolderMenu: {
                    Intent intent = new Intent(MainActivity.this, FolderBookmarkListActivity.class);
                    // The action and the extra key share the string "folder_id"; the folder's row
                    // id travels as the extra.
                    intent.setAction("folder_id");
                    intent.putExtra("folder_id", ((BookmarkFolder) v.getTag()).id);
                    startActivity(intent);
                }
                break;
                case R.id.imgBookmarkMenu: {
                    // Stored before the dialog opens, so the field matches the bookmark the dialog
                    // shows.
                    currentBookmark = (Bookmark) v.getTag();
                    showBookmarkDialog(currentBookmark);
                }
                break;
                case R.id.viewBookmarkTop:
                    // openUrl catches ActivityNotFoundException, so a url no app can open does
                    // nothing here.
                    IntentHelper.openUrl(MainActivity.this, ((Bookmark) v.getTag()).url);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // keep the default theme.
        if (mainApp.prefs.getBoolean("key_dark_theme", false))
            setTheme(R.style.AppThemeSettingsDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        folders = BookmarkFolder.getAll(this);
        RecyclerView folderView = findViewById(R.id.listFolders);
        folderView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the list and its size as they are at creation time.
        folderView.setAdapter(new FolderAdapter(folders, folders.size(), new CardClickListener(), this));

        bookmarks = Bookmark.getAll(this);
        bookmarkView = findViewById(R.id.listBookmarks);
        bookmarkView.setLayoutManager(new LinearLayoutManager(this));
        bookmarkView.setAdapter(new BookmarkAdapter(bookmarks, bookmarks.size(), new CardClickListener(), this));

        ratingView = findViewById(R.id.ratingView);
        ratingBar = findViewById(R.id.ratingBar);
        // Once ratingDone is stored the prompt stays hidden; otherwise the fade-out is built and
        // handed to the rating bar listener, with MainAnimationEndListener told when it ends.
        if (mainApp.prefs.getBoolean("ratingDone", false)) {
            ratingView.setVisibility(View.GONE);
        } else {
            Animation fadeOut = new AlphaAnimation(1f, 0f);
            // A 500 ms fade from fully opaque (1f) to fully transparent (0f).
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(new MainAnimationEndListener(this));
            ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this, fadeOut));
        }

        // The Play Billing Library's builder rejects a client built without
        // enablePendingPurchases.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Setup finishes asynchronously; MainBillingListener receives the result.
        billingClient.startConnection(new MainBillingListener(this));

        // savedInstanceState is null only on a fresh creation, so a rotation or restore does not
        // show the ad popup again.
        if (savedInstanceState == null && !IntentHelper.isAppUnlocked())
            startActivity(new Intent(this, AdPopupActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the values onOptionsItemSelected matches.
        menu.add(Menu.NONE, 1, Menu.NONE, "Add bookmark");
        menu.add(Menu.NONE, 2, Menu.NONE, "Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            // Cleared so a bookmark from an earlier edit is not carried into the add dialog.
            currentBookmark = null;
            showBookmarkDialog(null);
        } else if (menuItem.getItemId() == 2) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Returns super's result rather than true, for handled items as well.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Add (bookmark null) or edit dialog; spinner position 0 is no folder, then the folders in order.
     */
    public final void showBookmarkDialog(Bookmark bookmark) {
        View v = LayoutInflater.from(this).inflate(R.layout.bookmark_dialog, null);
        EditText nameInput = v.findViewById(R.id.editBookmarkName);
        EditText urlInput = v.findViewById(R.id.editBookmarkUrl);
        Spinner folderSpinner = v.findViewById(R.id.spinnerFolder);
        ArrayList<String> folderNames = new ArrayList<>();
        // Position 0 is the placeholder, so every folder sits one place after its index in
        // folders.
        folderNames.add("No folder");
        for (BookmarkFolder folder : folders)
            folderNames.add(folder.name);
        folderSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, folderNames));
        if (bookmark != null) {
            nameInput.setText(bookmark.name);
            urlInput.setText(bookmark.url);
            // Example: folders with ids 4 and 7 and a bookmark with folderId 7 match at i = 1,
            // which selects position 2. A folderId that matches no folder, such as 0, leaves
            // position 0, "No folder".
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i).id == bookmark.folderId)
                    folderSpinner.setSelection(i + 1);
            }
        }
        // The dialog is created before its buttons so it can be passed to their listeners.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(bookmark == null ? "Add bookmark" : "Edit bookmark")
                .setView(v)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Save",
                new SaveBookmarkListener(this, nameInput, urlInput, bookmark == null ? 0 : bookmark.id, folderSpinner, dialog));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogDismissListener(dialog));
        dialog.show();
    }

    /**
     * Stores the unlock state of a purchase and acknowledges it when needed
     *
     * @param activity the main screen holding the billing client
     * @param purchase the purchase to handle
     */
    public static void handlePurchase(MainActivity activity, Purchase purchase) {
        // Uses the billing client held by the given activity.
        SettingsActivity.handlePurchase(activity.billingClient, purchase);
    }
}
