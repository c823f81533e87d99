/*
 * Gathers the shared intents and dialogs. openUrl is the base that the store, app and rating
 * helpers route through, and it ignores the case where no app can handle the address. Also reads
 * the unlock flag from the app's preferences, restarts the app at MainActivity, and broadcasts an
 * update to this package's home-screen widgets.
 */
package utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.draritro.bookmarkmanagerfree.activities.MainActivity;
import com.draritro.bookmarkmanagerfree.mainApp;

/**
 * The intents and small dialogs the screens share.
 */
public final class IntentHelper {

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // no app views this address, e.g. one without a scheme
        }
    }

    // Launches the app when it is installed, else opens its store page.
    public static void openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            openPlayStore(context, packageName);
        } else {
            context.startActivity(launch);
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        // A market: link; with no store app installed, openUrl swallows the failure and nothing
        // opens.
        openUrl(context, "market://details?id=" + packageName);
    }

    public static void rateApp(Activity activity) {
        openPlayStore(activity, activity.getPackageName());
    }

    public static void onHighRating(Activity activity) {
        // A high rating only sends the user to this app's store page.
        rateApp(activity);
    }

    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a bare mailto: leaves the recipient empty and limits the choice to
        // apps that handle mailto:; the subject is the app's label.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    public static void openLicense(Activity activity) {
        // A null listener on the positive button just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Licences")
                .setMessage("AndroidX, Material Components, Picasso, OkHttp and Okio: Apache License 2.0.\n"
                        + "Play Billing Library: Android Software Development Kit License.")
                .setPositiveButton("Ok", null)
                .show();
    }

    public static boolean isAppUnlocked() {
        // Defaults to false, so the app counts as locked until the flag is stored.
        return mainApp.prefs.getBoolean("isappunlocked", false);
    }

    // Restarts the app at its launcher screen.
    public static void handleDialogConfirm(Activity activity) {
        // makeRestartActivityTask clears the task and starts MainActivity as its new root; finish
        // then closes the calling screen.
        activity.startActivity(Intent.makeRestartActivityTask(new ComponentName(activity, MainActivity.class)));
        activity.finish();
    }

    // Asks this package's home-screen widgets, if any, to redraw.
    public static void refreshWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getInstalledProviders lists every app's widget providers, so only this package's
        // providers pass the check.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (info.provider.getPackageName().equals(context.getPackageName())) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
                // Sends the ids of every placed instance of that provider; the broadcast is sent
                // explicitly to the provider component.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider));
                context.sendBroadcast(intent);
            }
        }
    }
}
