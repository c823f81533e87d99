/*
 * Settings screen that shows the preference list, sells an unlock through Play Billing, and
 * exports or imports bookmarks as a plain text file. onCreate builds the billing client. Purchase
 * updates from that client pass through handlePurchases and handlePurchase, which write the shared
 * isappunlocked preference and show the thank-you dialog. The export and import preferences call
 * runStorageAction, which checks storage permission and reuses the codes 101 and 102 as permission
 * request codes so onRequestPermissionsResult can resume the same action. ExportTask writes
 * FOLDERS and BOOKMARKS sections of tilde-separated lines off the UI thread, and onActivityResult
 * reads a file picked under code 110 back into folders and bookmarks.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.draritro.bookmarkmanagerfree.R;
import com.draritro.bookmarkmanagerfree.mainApp;

import app.activity.BaseDelegateActivity;
import app.activity.NoOpBillingListener;
import app.activity.RestartClickListener;
import app.activity.SettingsBillingListener;

import models.Bookmark;
import models.BookmarkFolder;

import utils.FileUriHelper;
import utils.IntentHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseDelegateActivity {
    /**
     * Folder id given to an imported bookmark whose folder field is empty or names no folder that
     * findByName can find.
     */
    public static final int ROOT_FOLDER_ID = 0;

    /**
     * Built in onCreate and null before it; the buy dialog launches purchases through it, and
     * handlePurchase(SettingsActivity, Purchase) acknowledges through it.
     */
    public BillingClient billingClient = null;
    /**
     * The buy dialog uses entry 0 for the tip and entry 1 for the unlock; while this is null or
     * empty, those options only close the dialog.
     */
    public List<SkuDetails> skuDetails = null;

    // Unlocks the app once a purchase completes or the item is already owned
    public final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            handlePurchases(SettingsActivity.this, billingClient, new RestartClickListener(SettingsActivity.this), billingResult, purchases);
        }
    };

    @Override
     public void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate builds the window, or the dark style would
        // not apply to this screen.
        boolean isDarkTheme = mainApp.prefs.getBoolean("key_dark_theme", false);
        if (isDarkTheme)
            setTheme(R.style.AppThemeSettingsDark);
        super.onCreate(bundle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With enablePendingPurchases, purchases can arrive in a pending state, and handlePurchase
        // keeps the app locked for any state other than PURCHASED.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // The connection starts asynchronously, and purchase updates reach
        // purchasesUpdatedListener, which is registered on the builder above.
        billingClient.startConnection(new SettingsBillingListener(this));
        // The preference list replaces the activity's content view, so no layout is inflated for
        // this screen.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 and 102 are the action codes that runStorageAction passes as request codes, so a
        // grant resumes the export or import that asked for it.
        if (requestCode == 101 || requestCode == 102) {
            // An empty grantResults array, which arrives when the request is interrupted, counts
            // as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 101)
                    new ExportTask(this).execute("");
                else if (requestCode == 102)
                    openFilePicker(this);
            } else
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    @Override
     public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The action bar's up arrow behaves like Back; the item still goes to super, whose
            // result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Handles the purchases the store reports and thanks for a completed one; the main screen uses it too
     *
     * @param activity the screen showing the dialog
     * @param billingClient the client that acknowledges the purchases
     * @param restartListener what the dialog's Restart button runs
     * @param billingResult the store's answer
     * @param purchases the purchases it reports
     */
    public static void handlePurchases(Activity activity, BillingClient billingClient, DialogInterface.OnClickListener restartListener,
                                       BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // Only an OK code with a non-null list, or ITEM_ALREADY_OWNED, can reach the dialog; a
        // cancelled flow or any other code changes nothing.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            boolean purchased = false;
            for (Purchase purchase : purchases) {
                handlePurchase(billingClient, purchase);
                // Every reported purchase is stored and acknowledged, but the dialog shows once,
                // and only if at least one purchase is PURCHASED; a list of pending purchases
                // shows nothing.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    purchased = true;
            }
            // showUnlockedDialog writes the flag true again, so a pending purchase later in the
            // list cannot leave the app locked after a completed one.
            if (purchased)
                showUnlockedDialog(activity, restartListener);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item counts as unlocked, and there is no purchase to acknowledge.
            showUnlockedDialog(activity, restartListener);
        }
    }

    /**
     * Marks the app as unlocked and offers to restart it; the main screen shows it too
     *
     * @param activity the screen showing the dialog
     * @param restartListener what the Restart button runs
     */
    public static void showUnlockedDialog(Activity activity, DialogInterface.OnClickListener restartListener) {
        // commit writes the flag synchronously, so it is stored before the user can tap Restart.
        mainApp.prefs.edit().putBoolean("isappunlocked", true).commit();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Thank you for the purchase");
        dialogBuilder.setMessage("App unlocked successfully, Please restart the app.");
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        dialogBuilder.setPositiveButton("Restart", restartListener);
        // A null listener lets Ok close the dialog without restarting.
        dialogBuilder.setNegativeButton("Ok", null);
        dialogBuilder.create().show();
    }

    /**
     * Stores the unlock state of a purchase and acknowledges it when needed
     *
     * @param activity the settings screen holding the billing client
     * @param purchase the purchase to handle
     */
    public static void handlePurchase(SettingsActivity activity, Purchase purchase) {
        // Overload that uses the activity's billing client, so onCreate must have run first.
        handlePurchase(activity.billingClient, purchase);
    }

    /**
     * Stores the unlock state of a purchase and acknowledges it when needed; the main screen uses it too
     *
     * @param billingClient the client that acknowledges the purchase
     * @param purchase the purchase to handle
     */
    public static void handlePurchase(BillingClient billingClient, Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            mainApp.prefs.edit().putBoolean("isappunlocked", true).commit();
            // Acknowledging is skipped for purchases that are already acknowledged; the result
            // goes to a NoOpBillingListener and is not checked here.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgeParams, new NoOpBillingListener());
            }
        } else {
            // Any state other than PURCHASED, such as pending, writes the flag false and locks the
            // app again.
            mainApp.prefs.edit().putBoolean("isappunlocked", false).commit();
        }
    }

    public static final class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
        @Override
         public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // The preferences must be inflated first, because findPreference below looks each key
            // up in this hierarchy.
            addPreferencesFromResource(R.xml.preferences);
            findPreference(getString(R.string.key_send_feedback)).setOnPreferenceClickListener(this);
            // The theme switch gets a change listener rather than a click listener, so it reacts
            // to the newly chosen value.
            findPreference(getString(R.string.key_isdark_theme)).setOnPreferenceChangeListener(new ThemeChangeListener());
            findPreference(getString(R.string.key_rate_app)).setOnPreferenceClickListener(this);
            findPreference(getString(R.string.key_license)).setOnPreferenceClickListener(this);
            findPreference(getString(R.string.key_export)).setOnPreferenceClickListener(this);
            findPreference(getString(R.string.key_import)).setOnPreferenceClickListener(this);
        }

        @Override
         public boolean onPreferenceClick(Preference preference) {
            // Keys are compared case-insensitively against the string resources; a key that
            // matches none of them falls through and is still reported as handled.
            if (preference.getKey().equalsIgnoreCase(getString(R.string.key_license)))
                IntentHelper.openLicense(getActivity());
            else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_rate_app)))
                IntentHelper.rateApp(getActivity());
            else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_send_feedback)))
                IntentHelper.sendFeedback(getActivity());
            else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_export))) {
                // Export and import open the buy dialog while the app is locked, and the cast
                // requires the fragment to be hosted by SettingsActivity.
                if (IntentHelper.isAppUnlocked())
                    SettingsActivity.runStorageAction(101, getActivity());
                else
                    ((SettingsActivity) getActivity()).showBuyDialog();
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_import))) {
                if (IntentHelper.isAppUnlocked())
                    SettingsActivity.runStorageAction(102, getActivity());
                else
                    ((SettingsActivity) getActivity()).showBuyDialog();
            }
            // Returning true marks the click as consumed for every preference routed here.
            return true;
        }
    }

    /**
     * Exports folders and bookmarks to bookmarks_export.txt on external storage
     */
    public static final class ExportTask extends AsyncTask<String, Void, String> {
        /**
         * Both the progress dialog and the result dialog are built on this context, so it has to
         * be an activity context that is still showing when the task ends.
         */
        public final Context context;
        public ProgressDialog progressDialog;

        public ExportTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the progress dialog is
            // visible for the whole export.
            progressDialog = ProgressDialog.show(context, null, "Exporting...");
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // The file goes straight into the root of external storage; the mkdirs call only
                // matters if that root does not exist yet.
                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                File dir = new File(root);
                if (!dir.exists())
                    dir.mkdirs();
                // An existing export is overwritten below, because the FileWriter is opened with
                // append set to false.
                File file = new File(root + "bookmarks_export.txt");
                if (!file.exists())
                    file.createNewFile();
                // The whole export is built in memory, so the file is opened for writing only once
                // the text is complete.
                StringBuilder sbToWrite = new StringBuilder();
                ArrayList<BookmarkFolder> list = BookmarkFolder.getAll(context);
                // A section header is written only when it has entries; with no folders, the file
                // starts directly with BOOKMARKS.
                if (list.size() > 0) {
                    sbToWrite.append("FOLDERS");
                    sbToWrite.append(System.lineSeparator());
                    for (BookmarkFolder folder : list) {
                        // One line per folder as orderId~name~category: orderId 3, name Work and
                        // category news give 3~Work~news.
                        sbToWrite.append(folder.orderId + "~" + folder.name + "~" + folder.category);
                        sbToWrite.append(System.lineSeparator());
                    }
                }
                ArrayList<Bookmark> bookmarks = Bookmark.getAll(context);
                if (bookmarks.size() > 0) {
                    sbToWrite.append("BOOKMARKS");
                    sbToWrite.append(System.lineSeparator());
                    for (Bookmark bookmark : bookmarks) {
                        // Bookmarks carry their folder's name rather than its id, and import looks
                        // the folder up by that name; a folderId that matches no folder leaves the
                        // name empty.
                        String folderName = "";
                        if (list.size() > 0) {
                            // The scan runs over all folders for each bookmark and takes the first
                            // folder whose id matches.
                            for (BookmarkFolder folder : list) {
                                if (folder.id == bookmark.folderId) {
                                    folderName = folder.name;
                                    break;
                                }
                            }
                        }
                        // For example, orderId 5 in folder Work with name Docs and url u gives
                        // 5~Work~Docs~u, which onActivityResult splits back into four fields.
                        sbToWrite.append(bookmark.orderId + "~" + folderName + "~" + bookmark.name + "~" + bookmark.url);
                        sbToWrite.append(System.lineSeparator());
                    }
                }
                // try-with-resources flushes and closes the writer even if append throws; the
                // extra newLine leaves a blank last line that the import's split discards.
                try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, false))) {
                    buf.append(sbToWrite.toString());
                    buf.newLine();
                }
            } catch (IOException e) {
                // Only IOException is caught here, and its message becomes the task result, which
                // onPostExecute shows as the failure reason.
                Log.e("Exception", "File write failed: " + e.toString());
                return e.getMessage();
            }
            // null tells onPostExecute that the file was written.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // onPostExecute runs on the UI thread after doInBackground, and the progress dialog
            // closes before the outcome dialog appears.
            progressDialog.dismiss();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            // result is null when the file was written, else the reason it was not
            dialogBuilder.setMessage(result != null ? "Bookmarks could not be exported: " + result :
                    "Bookmarks are exported in file bookmarks_export.txt on your root folder.\n" +
                    "You can use this file to import the bookmarks using Bookmark Manager.\n\nThank you.");
            // The dialog is not cancelable, so only its ok button closes it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton("ok", new CancelDialogListener());
            AlertDialog alert = dialogBuilder.create();
            alert.show();

        }
    }

    /**
     * Lets the user pick the export file to import
     *
     * @param activity the activity receiving the picked file
     */
    public static void openFilePicker(Activity activity) {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a text file that can be opened as a
        // stream, and the chosen uri comes back in onActivityResult under code 110.
        Intent chooseFile=new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("text/plain");
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        try
        {
            activity.startActivityForResult(Intent.createChooser(chooseFile, "Select a bookmarks_export.txt File to import"), 110);
        }
        catch(android.content.ActivityNotFoundException ex)
        {
            // ActivityNotFoundException, thrown when nothing on the device can handle the chooser,
            // becomes this toast.
            Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Imports folders and bookmarks from the picked export file
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 110 from openFilePicker is handled here, and every code, 110 included, still
        // reaches super afterwards.
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    String realPath = data.getData().getPath();
                    // The uri's own path is tried first with /root_path removed, so
                    // /root_path/storage/emulated/0/a.txt becomes /storage/emulated/0/a.txt.
                    realPath=realPath.replace("/root_path","");
                    File selectedFile = new File(realPath);
                    // If no file exists there, FileUriHelper.getFilePath is tried next, and
                    // resolveUriPath is the last resort when the helper returns null, returns a
                    // missing file, or throws.
                    if (!selectedFile.exists()) {
                        String path = null;
                        try {
                            Uri u=data.getData();
                            path = FileUriHelper.getFilePath(this, u);
                            if (path!= null) {
                                selectedFile = new File(path);
                                if (!selectedFile.exists()) {
                                    path = resolveUriPath(data.getData());
                                } else
                                    path = selectedFile.getPath();
                            } else
                                path = resolveUriPath(data.getData());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            path = resolveUriPath(data.getData());
                        }
                        // resolveUriPath can return a path where no file exists; FileReader then
                        // throws, and the format toast below is shown.
                        selectedFile = new File(path);
                    }
                    StringBuilder text = new StringBuilder();
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new FileReader(selectedFile));
                        String line;
                        // Lines are rejoined with '\n' and split again below on the system line
                        // separator, which is '\n' on Android.
                        while ((line = br.readLine()) != null) {
                            text.append(line);
                            text.append('\n');
                        }
                        br.close();
                        String txt = "";
                        if (text != null && (txt = text.toString()) != null) {
                            Log.d("test", txt);
                            // String.split drops trailing empty strings, so the blank line at the
                            // end of an export yields no entry.
                            String[] arr = txt.split(System.getProperty("line.separator"));
                            // isFolder starts false, so lines before any header are parsed as
                            // bookmarks; the FOLDERS and BOOKMARKS headers match
                            // case-insensitively and switch the mode.
                            boolean isFolder = false;
                            for (String line2 : arr) {
                                if (line2.equalsIgnoreCase("FOLDERS"))
                                    isFolder = true;
                                else if (line2.equalsIgnoreCase("BOOKMARKS"))
                                    isFolder = false;
                                else {
                                    if (isFolder) {
                                        // A folder line needs at least three ~ fields and a
                                        // numeric first field; anything else throws and lands in
                                        // the catch below.
                                        String[] strFolderArray = line2.split("~");
                                        BookmarkFolder bookmarkFolder = new BookmarkFolder();
                                        bookmarkFolder.orderId = Integer.parseInt(strFolderArray[0]);
                                        bookmarkFolder.name = strFolderArray[1];
                                        bookmarkFolder.category = strFolderArray[2];
                                        // The folder is saved only when BookmarkFolder.findByName
                                        // returns null for its name; otherwise the line is
                                        // dropped.
                                        BookmarkFolder bf = BookmarkFolder.findByName(this, bookmarkFolder.name);
                                        if (bf == null)
                                            BookmarkFolder.save(bookmarkFolder, this);
                                    } else {
                                        String[] strBookmarkArray = line2.split("~");
                                        Bookmark bookmark = new Bookmark();
                                        bookmark.orderId = Integer.parseInt(strBookmarkArray[0]);
                                        // Folders come before bookmarks in an export, so the
                                        // folders created above can already be found by name here.
                                        int folderId= ROOT_FOLDER_ID;
                                        // An empty middle field is kept by split: 5~~Docs~u gives
                                        // 5, an empty string, Docs and u, and the bookmark is
                                        // filed under ROOT_FOLDER_ID.
                                        if (strBookmarkArray[1].length() > 0) {
                                            BookmarkFolder folder = BookmarkFolder.findByName(this, strBookmarkArray[1]);
                                            if (folder != null)
                                                folderId = folder.id;
                                        }
                                        bookmark.folderId = folderId;
                                        bookmark.name = strBookmarkArray[2];
                                        bookmark.url = strBookmarkArray[3];
                                        // The match uses the name alone, so a bookmark whose name
                                        // is found is skipped even when its url differs.
                                        Bookmark b = Bookmark.findByTitle(this, bookmark.name);
                                        if (b == null)
                                            Bookmark.save(bookmark, this);
                                    }
                                }
                            }
                        }
                        // The dialog is reached only if every line parsed; it asks for a restart
                        // and refreshes nothing here.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        dialogBuilder.setMessage("Bookmarks imported successfully !! \nPlease restart the app.");
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setPositiveButton("ok", new CancelClickListener());
                        AlertDialog alert = dialogBuilder.create();
                        alert.show();

                    } catch (Exception e) {
                        // Any failure, whether reading, a bad number or too few fields, ends here,
                        // and rows saved before the failing line stay saved.
                        Toast.makeText(this, "Import file is not in correct format.", Toast.LENGTH_LONG).show();
                    } finally {
                        // Closes the reader if reading or parsing failed before the close above; a
                        // second close after success does nothing.
                        if (br != null)
                            try { br.close(); } catch (IOException ignored) { }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps a document uri path onto a file on external storage.
     * If no such file exists, the uri's own path is returned.
     *
     * @param uri the raw input uri
     * @return The path of the existing file, or the uri's path
     */
    public static String resolveUriPath(Uri uri) {
        // res, the uri's raw path, is returned whenever no mapped file exists or the mapping
        // throws.
        String res = uri.getPath();
        String result = null;
        try {
            try {
                String wholeID = uri.getPath();
                // /document/primary:Download/a.txt becomes /storage/primary/Download/a.txt, and
                // every ':' is replaced, not just the first.
                String newPath = wholeID.contains("/document/") ? wholeID.replace("/document/", "/storage/") : wholeID;
                newPath = newPath.contains(":") ? newPath.replace(":", "/") : newPath;
                File file = new File(newPath);
                // The mapped path is used only when a file already exists there.
                if (file.exists()) {
                    result = file.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Check for storage permission and run storage action
     *
     * @param action 101 to export, 102 to import
     * @param activity the calling activity
     */
    public static void runStorageAction(int action, Activity activity) {
        // Before Android 6.0, storage permission is granted at install, so the action runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // verify storage permission
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // The permission chosen by API level is the same one requested below, so the result
            // callback judges that permission.
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            // On denial the action code doubles as the request code, and
            // onRequestPermissionsResult runs the action after a grant; an action other than 101
            // or 102 runs nothing either way.
            if (permissionCheck == PackageManager.PERMISSION_DENIED)
                ActivityCompat.requestPermissions(activity, new String[]{permission}, action);
            else // run action
            {
                if (action == 101)
                    new ExportTask(activity).execute("");
                else if (action == 102)
                    openFilePicker(activity);
            }
        } else {
            if (action == 101)
                new ExportTask(activity).execute("");
            else if (action == 102)
                openFilePicker(activity);
        }
    }

    public final void showBuyDialog() {
        // The dialog is created first so that the click listeners below can capture it and dismiss
        // it.
        final AlertDialog dialog =
                new AlertDialog.Builder(this)
                        .create();
        final LayoutInflater li = LayoutInflater.from(this);
        // requestWindowFeature must be called before the dialog's content is set and the dialog is
        // shown, and both happen only at the end of this method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = li.inflate(R.layout.dialog_buy, null);
        TextView txtClose = (TextView) v.findViewById(R.id.txtClose);
        TextView txtBuyApp = (TextView) v.findViewById(R.id.txtBuyProApp);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds an underline.
        txtBuyApp.setPaintFlags(txtBuyApp.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        txtBuyApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openPlayStore(SettingsActivity.this, "com.example.simplebookmarkmanager");
                dialog.dismiss();
            }
        });
        TextView txtUnlock = (TextView) v.findViewById(R.id.txtUnlock);
        txtUnlock.setPaintFlags(txtUnlock.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        txtUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no product details loaded, this option only closes the dialog; otherwise it
                // buys the second entry, and the outcome reaches purchasesUpdatedListener.
                if (skuDetails == null || skuDetails.isEmpty()) {
                } else {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails.get(1))
                            .build();
                    billingClient.launchBillingFlow(SettingsActivity.this, flowParams);
                }
                dialog.dismiss();
            }
        });
        TextView txtLeaveTip = (TextView) v.findViewById(R.id.txtTip);
        txtLeaveTip.setPaintFlags(txtLeaveTip.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        txtLeaveTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the unlock option, but buys the first product entry.
                if (skuDetails == null || skuDetails.isEmpty()) {
                } else {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails.get(0))
                            .build();
                    billingClient.launchBillingFlow(SettingsActivity.this, flowParams);
                }
                dialog.dismiss();
            }
        });
        txtClose.setOnClickListener(new DismissClickListener(dialog));
        dialog.setView(v);
        dialog.show();
    }
}
