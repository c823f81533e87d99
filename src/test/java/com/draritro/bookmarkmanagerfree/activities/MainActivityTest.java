/*
 * Drives MainActivity on a fixed-size screen: listing the seeded folders and bookmarks, opening
 * either, adding and editing bookmarks through the dialog, the rating prompt, and unlocking
 * through billing. Each test starts from an activity built in start, which also takes the popup
 * intent it launches off the queue, so later getNextStartedActivity calls see only what the test
 * itself caused. Dialog tests fill the latest dialog and advance the main looper so posted work
 * has run before the assertions. Billing tests replace the activity's client with
 * FakeBillingClient and call its listeners directly.
 */
package com.draritro.bookmarkmanagerfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.draritro.bookmarkmanagerfree.FakeBillingClient;
import com.draritro.bookmarkmanagerfree.R;
import com.draritro.bookmarkmanagerfree.mainApp;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import app.activity.MainBillingListener;
import models.Bookmark;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainActivityTest {
    /**
     * Rebuilt for every test by start.
     */
    private MainActivity activity;

    @Before
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.draritro.bookmarkmanagerfree.com.squareup.picasso");
        // setup runs create, start and resume, so both lists are filled and laid out before the
        // test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Started while the app is not unlocked.
        assertEquals(AdPopupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * getChildAt counts attached views, so the index matches the adapter position only while the
     * list sits at its top and the item is on screen; a position not laid out gives null.
     */
    private View card(int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).getChildAt(position);
    }

    /**
     * Fills whichever dialog was shown last, so the caller must open the add or edit dialog first;
     * folderPosition is the spinner index. The 100 ms advance lets the save's posted work, such as
     * the list refresh, run.
     */
    private AlertDialog saveInDialog(String name, String url, int folderPosition) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editBookmarkName)).setText(name);
        ((EditText) dialog.findViewById(R.id.editBookmarkUrl)).setText(url);
        ((Spinner) dialog.findViewById(R.id.spinnerFolder)).setSelection(folderPosition);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return dialog;
    }

    @Test
    public void listsFoldersAndBookmarksAndOpensOne() {
        // Position 4 is the fifth folder card, the one left without bookmarks.
        View folder = card(R.id.listFolders, 4);
        assertEquals("Youtube Channels", ((TextView) folder.findViewById(R.id.txtBookmarkName)).getText().toString());
        assertEquals("CHANNELS", ((TextView) folder.findViewById(R.id.txtAppCategory)).getText().toString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.listBookmarks)).getAdapter().getItemCount());
        View bookmark = card(R.id.listBookmarks, 0);
        assertEquals("google", ((TextView) bookmark.findViewById(R.id.txtBookmarkName)).getText().toString());
        ImageView icon = bookmark.findViewById(R.id.image);
        assertEquals(R.drawable.icn_bookmark, shadowOf(icon.getDrawable()).getCreatedFromResId());

        bookmark.findViewById(R.id.viewBookmarkTop).performClick();
        // Clicking the card's top area starts ACTION_VIEW with the bookmark's URL as its data.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.google.com", view.getDataString());
        // An address no installed app can view leaves the main screen running.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Changes only the in-memory list entry, not the stored bookmark, so just this click sees
        // an address without a scheme.
        activity.bookmarks.get(0).url = "www.google.com";
        bookmark.findViewById(R.id.viewBookmarkTop).performClick();
        assertFalse(activity.isFinishing());
        // Turns resolution checks off again so the folder click below can start its activity
        // without a matching entry.
        shadowOf(activity.getApplication()).checkActivities(false);

        // The folder card starts the folder popup with action folder_id and the folder's id, 5 for
        // the fifth card since ids start at 1.
        folder.performClick();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderBookmarkListActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("folder_id", popup.getAction());
        assertEquals(5, popup.getIntExtra("folder_id", 0));
    }

    @Test
    public void addsBookmarkInChosenFolderOnlyWithNameAndUrl() {
        // Menu item id 1 opens the add dialog.
        shadowOf(activity).clickMenuItem(1);
        // An empty name is rejected with a toast and nothing is stored: the count stays at the
        // four seeds.
        saveInDialog("", "https://example.org", 0);
        assertEquals("Bookmark name and URL is required..", ShadowToast.getTextOfLatestToast());
        assertEquals(4, Bookmark.getAll(activity).size());

        shadowOf(activity).clickMenuItem(1);
        // The spinner position is stored as the folder id unchanged: position 2 gives folderId 2.
        saveInDialog("example", "https://example.org", 2);
        Bookmark added = Bookmark.findByTitle(activity, "example");
        assertEquals("https://example.org", added.url);
        assertEquals(2, added.folderId);
        // The new bookmark gets orderId 1 and appears as the first card, ahead of the seeded ones.
        assertEquals(1, added.orderId);
        View first = card(R.id.listBookmarks, 0);
        assertEquals("example", ((TextView) first.findViewById(R.id.txtBookmarkName)).getText().toString());
        assertEquals(5, activity.bookmarkView.getAdapter().getItemCount());
    }

    @Test
    public void editsBookmarkFromItsMenu() {
        // Card 1 is the second seeded bookmark, stored in folder 2, so the edit dialog opens with
        // its fields filled and the spinner at position 2.
        card(R.id.listBookmarks, 1).findViewById(R.id.imgBookmarkMenu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("bing", ((EditText) dialog.findViewById(R.id.editBookmarkName)).getText().toString());
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinnerFolder)).getSelectedItemPosition());

        // Saving edits the same row: the count stays 4, card 1 shows the new name, and spinner
        // position 0 stores folderId 0.
        saveInDialog("bing maps", "https://www.bing.com/maps", 0);
        Bookmark edited = Bookmark.findByTitle(activity, "bing maps");
        assertEquals("https://www.bing.com/maps", edited.url);
        assertEquals(0, edited.folderId);
        assertEquals(4, Bookmark.getAll(activity).size());
        assertEquals("bing maps", ((TextView) card(R.id.listBookmarks, 1).findViewById(R.id.txtBookmarkName)).getText().toString());
    }

    /**
     * Any rating, high or low, must set ratingDone and end with the prompt gone, so callers only
     * check what was started afterwards.
     */
    private void rate(float stars) {
        activity.ratingBar.setRating(stars);
        // The fade-out runs as the prompt is drawn; its end hides the prompt.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        activity.ratingView.draw(new Canvas(bitmap));
        // After the one-second clock advance the second draw lets the fade-out reach its end; idle
        // then runs anything that end posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.ratingView.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainApp.prefs.getBoolean("ratingDone", false));
        assertEquals(View.GONE, activity.ratingView.getVisibility());
    }

    @Test
    public void highRatingOpensStorePage() {
        // Four stars opens the store page; three stars, in the next test, starts nothing.
        rate(4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.draritro.bookmarkmanagerfree", store.getDataString());
    }

    @Test
    public void lowRatingOnlyHidesPrompt() {
        rate(3);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void purchaseUnlocksAndRestarts() throws Exception {
        // No billing service here: the app's own client leaves it locked.
        assertFalse(activity.billingClient.isReady());
        // Still locked before the fake client is installed.
        assertFalse(mainApp.prefs.getBoolean("isappunlocked", false));
        FakeBillingClient billing = new FakeBillingClient();
        // Swapping the client after setup records acknowledgements made from here on.
        activity.billingClient = billing;
        // With the last argument false the listener acknowledges the purchase, which the fake
        // records as token- plus the product id; with true, as in the next test, nothing is
        // acknowledged.
        Purchase bought = FakeBillingClient.purchase("com.example.bookmarkmanagerfree.unlock", 0, false);
        activity.purchasesUpdatedListener.onPurchasesUpdated(FakeBillingClient.OK, Collections.singletonList(bought));
        assertTrue(mainApp.prefs.getBoolean("isappunlocked", false));
        assertEquals(Collections.singletonList("token-com.example.bookmarkmanagerfree.unlock"), billing.acknowledged);

        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the thanks dialog restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK and
        // finishes this instance.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownedPurchaseFoundOnConnectUnlocks() throws Exception {
        FakeBillingClient billing = new FakeBillingClient();
        activity.billingClient = billing;
        billing.owned.add(FakeBillingClient.purchase("com.example.bookmarkmanagerfree.tip", 0, true));
        // Connecting through the activity's own listener finds an owned purchase, here the tip
        // product, and unlocks; it is already marked acknowledged, so no acknowledgement is
        // recorded.
        billing.startConnection(new MainBillingListener(activity));
        assertTrue(mainApp.prefs.getBoolean("isappunlocked", false));
        assertTrue(billing.acknowledged.isEmpty());
    }
}
