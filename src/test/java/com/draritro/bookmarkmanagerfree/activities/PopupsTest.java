/*
 * Covers three small activities started by intent: a folder's bookmark popup, the bookmark
 * shortcut opener and the ad popup. start registers Picasso's provider and builds each activity
 * from an intent with one extra, so every test can pick the action, the extra name and its value.
 * A wrong action or unusable value makes each activity finish itself, which the tests read through
 * isFinishing.
 */
package com.draritro.bookmarkmanagerfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.bookmarkmanagerfree.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    /**
     * An Integer value is put as an int extra and anything else is cast to String, so another type
     * throws ClassCastException. The action and extra name are separate so a test can send a
     * mismatched action.
     */
    private static <T extends Activity> T start(Class<T> type, String action, String extra, Object value) {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.draritro.bookmarkmanagerfree.com.squareup.picasso");
        Intent intent = new Intent(action);
        if (value instanceof Integer) intent.putExtra(extra, (Integer) value);
        else intent.putExtra(extra, (String) value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void folderPopupListsItsBookmarksAndOpensOne() {
        // Folder 3 holds only the third seeded bookmark, so the list shows a single card.
        FolderBookmarkListActivity popup = start(FolderBookmarkListActivity.class, "folder_id", "folder_id", 3);
        assertEquals("Office related", ((TextView) popup.findViewById(R.id.txtFolderNameBottomsheet)).getText().toString());
        RecyclerView list = popup.findViewById(R.id.listBookmarks);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("wikipedia", ((TextView) list.getChildAt(0).findViewById(R.id.txtBookmarkName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.viewBookmarkTop).performClick();
        Intent view = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.wikipedia.org/", view.getDataString());
        // Opening a bookmark from the popup also finishes the popup.
        assertTrue(popup.isFinishing());

        popup = start(FolderBookmarkListActivity.class, "folder_id", "folder_id", 1);
        popup.findViewById(R.id.imgClose).performClick();
        assertTrue(popup.isFinishing());
        // A wrong action, or folder id 0, makes the popup finish during setup.
        assertTrue(start(FolderBookmarkListActivity.class, "other", "folder_id", 1).isFinishing());
        assertTrue(start(FolderBookmarkListActivity.class, "folder_id", "folder_id", 0).isFinishing());
    }

    @Test
    public void openBookmarkShortcutViewsUrlAndFinishes() {
        // With the matching action the shortcut views the URL and finishes; with another action it
        // starts nothing and still finishes.
        OpenBookmarkActivity shortcut = start(OpenBookmarkActivity.class, "bookmark_url", "bookmark_url", "https://www.bing.com");
        assertEquals("https://www.bing.com", shadowOf(shortcut).getNextStartedActivity().getDataString());
        assertTrue(shortcut.isFinishing());
        shortcut = start(OpenBookmarkActivity.class, "other", "bookmark_url", "https://www.bing.com");
        assertNull(shadowOf(shortcut).getNextStartedActivity());
        assertTrue(shortcut.isFinishing());
        // An address no installed app can view, here one without a scheme, only finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shortcut = start(OpenBookmarkActivity.class, "bookmark_url", "bookmark_url", "www.bing.com");
        assertTrue(shortcut.isFinishing());
    }

    @Test
    public void adPopupShowsOneAppAndOpensIt() {
        // The extra is a dummy; the popup picks adIndex itself, so the checks read each array at
        // that index instead of fixed values.
        AdPopupActivity ad = start(AdPopupActivity.class, Intent.ACTION_MAIN, "none", 0);
        int i = ad.adIndex;
        assertEquals(ad.titles[i], ((TextView) ad.findViewById(R.id.txtAdTitle)).getText().toString());
        assertEquals(ad.descriptions[i], ((TextView) ad.findViewById(R.id.txtAdSubTitle)).getText().toString());
        ImageView icon = ad.findViewById(R.id.imgAppIconAd);
        assertEquals(ad.iconResIds[i], shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The download button opens the store page for the shown app's package.
        ad.findViewById(R.id.imgDownloadNowAd).performClick();
        assertEquals("market://details?id=" + ad.packageNames[i], shadowOf(ad).getNextStartedActivity().getDataString());

        // Registers a launcher activity for the advertised package so the icon click can resolve
        // one; the started class name is the package plus .Main as set here.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = ad.packageNames[i];
        launcher.activityInfo.name = ad.packageNames[i] + ".Main";
        shadowOf(ad.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ad.packageNames[i]), launcher);
        icon.performClick();
        assertEquals(ad.packageNames[i] + ".Main", shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        // The close text finishes the popup.
        ad.findViewById(R.id.txtClose).performClick();
        assertTrue(ad.isFinishing());
    }
}
