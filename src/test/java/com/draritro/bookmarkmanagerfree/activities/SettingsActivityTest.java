/*
 * Exercises the settings screen's preference list and the billing-gated export and import. Each
 * test builds the activity and then installs FakeBillingClient, which records acknowledgements,
 * offered products and launched flows. click picks a preference by list position and runs posted
 * work, unlock feeds a purchase through the activity's listener and closes the thanks dialog, and
 * message reads the latest dialog's text. Export and import run only after unlock; while locked,
 * export shows the buy dialog instead.
 */
package com.draritro.bookmarkmanagerfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.SkuDetails;
import com.draritro.bookmarkmanagerfree.FakeBillingClient;
import com.draritro.bookmarkmanagerfree.R;
import com.draritro.bookmarkmanagerfree.mainApp;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.activity.SettingsBillingListener;
import models.Bookmark;
import models.BookmarkFolder;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;
    /**
     * Replaces the client created during setup, so only calls made afterwards reach it.
     */
    private FakeBillingClient billing;

    @Before
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.draritro.bookmarkmanagerfree.com.squareup.picasso");
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        billing = new FakeBillingClient();
        activity.billingClient = billing;
    }

    private void click(int position) {
        // The preferences sit in a framework PreferenceFragment in android.R.id.content; clicking
        // a freshly built row triggers the preference at that position: 0 dark theme, 1 rating, 2
        // feedback, 3 a dialog whose text starts with AndroidX, 4 export, 5 import.
        ListView list = ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs what the click posted, such as showing a dialog or starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void unlock() throws Exception {
        // The last argument true marks the purchase as already acknowledged, so the fake records
        // no acknowledgement.
        activity.purchasesUpdatedListener.onPurchasesUpdated(FakeBillingClient.OK,
                Collections.singletonList(FakeBillingClient.purchase("com.example.bookmarkmanagerfree.unlock", 0, true)));
        // Closes the thanks dialog without confirming it, so no restart is started.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void preferencesOpenTheirActions() {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(6, fragment.getPreferenceScreen().getPreferenceCount());
        assertTrue(activity.getSupportActionBar().isShowing());
        click(1);
        assertEquals("market://details?id=com.draritro.bookmarkmanagerfree", shadowOf(activity).getNextStartedActivity().getDataString());
        click(2);
        // The feedback preference starts a chooser; the mailto intent inside it carries the
        // subject.
        Intent feedback = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", feedback.getDataString());
        assertEquals("Bookmark Manager", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        click(3);
        assertTrue(message().startsWith("AndroidX"));
    }

    @Test
    public void darkThemeStylesNextScreen() {
        click(0);
        // A MainActivity built after the toggle resolves isLightTheme to 0, a dark theme.
        assertTrue(mainApp.prefs.getBoolean("key_dark_theme", false));
        Activity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        TypedValue light = new TypedValue();
        next.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
    }

    @Test
    public void lockedExportShowsBuyDialog() throws Exception {
        // Export while locked shows the buy dialog; its pro app link opens that app's store page
        // and closes the dialog.
        click(4);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.txtBuyProApp).performClick();
        assertEquals("market://details?id=com.example.simplebookmarkmanager", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(buy.isShowing());

        // The fake offers the tip and unlock products; connecting through the activity's listener
        // lets the buy dialog's unlock and tip rows each launch one billing flow.
        billing.products.add(new SkuDetails("{\"productId\":\"com.example.bookmarkmanagerfree.tip\",\"type\":\"inapp\"}"));
        billing.products.add(new SkuDetails("{\"productId\":\"com.example.bookmarkmanagerfree.unlock\",\"type\":\"inapp\"}"));
        billing.startConnection(new SettingsBillingListener(activity));
        // The dialog is shown again before each row click, and the two clicks leave two recorded
        // flows.
        activity.showBuyDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUnlock).performClick();
        activity.showBuyDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTip).performClick();
        assertEquals(2, billing.flows.size());
        activity.showBuyDialog();
        buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.txtClose).performClick();
        assertFalse(buy.isShowing());
    }

    @Test
    public void unlockedExportWritesFile() throws Exception {
        unlock();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Runs AsyncTask work inline, so the export finishes within click and the file can be read
        // right after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(4);
        shadowOf(Looper.getMainLooper()).idle();
        String text = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "bookmarks_export.txt").toPath()), StandardCharsets.UTF_8);
        // Each folder line is a number, name and tag joined by ~; each bookmark line is a number,
        // folder name, title and URL; a blank line ends the file.
        assertEquals("FOLDERS\n0~News sites~NEWS\n1~Personal sites~PERSONAL\n3~Office related~OFFICE\n4~Recipes sites~RECIPES\n"
                + "5~Youtube Channels~CHANNELS\nBOOKMARKS\n0~News sites~google~https://www.google.com\n"
                + "0~Personal sites~bing~https://www.bing.com\n0~Office related~wikipedia~https://www.wikipedia.org/\n"
                + "0~Recipes sites~youtube~https://www.youtube.com/\n\n", text);
        assertTrue(message().startsWith("Bookmarks are exported"));

        // Android 6 to 12 have no media permissions: storage access is what export asks for there.
        File export = new File(Environment.getExternalStorageDirectory(), "bookmarks_export.txt");
        // Deleting the file first makes the isFile check below prove the second export wrote it.
        export.delete();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Forces SDK_INT to API 30 for the storage-permission path; finally sets it back so later
        // tests in the same JVM see the usual version.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            click(4);
            // Without the permission, export requests WRITE_EXTERNAL_STORAGE; once granted, the
            // same click writes the file.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(4);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(export.isFile());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }

        // A file that cannot be written is reported, not announced as exported.
        export.delete();
        // A directory at the export path makes the write fail, so the failure message is shown.
        export.mkdir();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(message().startsWith("Bookmarks could not be exported"));
    }

    @Test
    public void importAddsWhatIsMissing() throws Exception {
        unlock();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Import opens a chooser around ACTION_GET_CONTENT; the picked file is then delivered by
        // calling onActivityResult with request code 110 directly.
        click(5);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File file = File.createTempFile("bookmarks", ".txt");
        // A folder whose name exists keeps its tag, NEWS and not OTHER; Travel is new and takes
        // its line's number 7 as orderId. The google title exists, so its URL stays; maps is added
        // to the folder named on its line with orderId 2, giving 6 folders and 5 bookmarks.
        Files.write(file.toPath(), ("FOLDERS\n0~News sites~OTHER\n7~Travel~TRIPS\nBOOKMARKS\n"
                + "0~~google~https://other.example\n2~Travel~maps~https://maps.example\n").getBytes(StandardCharsets.UTF_8));
        activity.onActivityResult(110, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(6, BookmarkFolder.getAll(activity).size());
        assertEquals("NEWS", BookmarkFolder.findByName(activity, "News sites").category);
        BookmarkFolder travel = BookmarkFolder.findByName(activity, "Travel");
        assertEquals("TRIPS", travel.category);
        assertEquals(7, travel.orderId);
        assertEquals(5, Bookmark.getAll(activity).size());
        assertEquals("https://www.google.com", Bookmark.findByTitle(activity, "google").url);
        Bookmark maps = Bookmark.findByTitle(activity, "maps");
        assertEquals("https://maps.example", maps.url);
        assertEquals(travel.id, maps.folderId);
        assertEquals(2, maps.orderId);
        assertTrue(message().startsWith("Bookmarks imported successfully"));

        // A FOLDERS line not split by ~ rejects the whole file with a toast.
        Files.write(file.toPath(), "FOLDERS\nnot a folder\n".getBytes(StandardCharsets.UTF_8));
        activity.onActivityResult(110, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("Import file is not in correct format.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseUnlocksPendingLocks() throws Exception {
        // An unacknowledged purchase is acknowledged and unlocks; confirming the thanks dialog
        // starts MainActivity.
        activity.purchasesUpdatedListener.onPurchasesUpdated(FakeBillingClient.OK,
                Collections.singletonList(FakeBillingClient.purchase("com.example.bookmarkmanagerfree.unlock", 0, false)));
        assertTrue(mainApp.prefs.getBoolean("isappunlocked", false));
        assertEquals(Collections.singletonList("token-com.example.bookmarkmanagerfree.unlock"), billing.acknowledged);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A later update for the same product with a purchase state argument of 4 clears the
        // unlock flag.
        activity.purchasesUpdatedListener.onPurchasesUpdated(FakeBillingClient.OK,
                Collections.singletonList(FakeBillingClient.purchase("com.example.bookmarkmanagerfree.unlock", 4, false)));
        assertFalse(mainApp.prefs.getBoolean("isappunlocked", false));
    }
}
