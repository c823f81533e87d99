/*
 * Acts as a full-screen trampoline: when started with the action "bookmark_url", it sends the
 * address from the extra of the same name to whatever app handles ACTION_VIEW for it, then
 * finishes.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.draritro.bookmarkmanagerfree.R;

public class OpenBookmarkActivity extends Activity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.open_bookmark_activity);

        // Any other action goes straight to finish, so nothing is opened.
        if ("bookmark_url".equals(getIntent().getAction())) {
           String bookmarkUrl = getIntent().getStringExtra("bookmark_url");

            Intent rcIntent = new Intent(Intent.ACTION_VIEW);
            rcIntent.setData(Uri.parse(bookmarkUrl));
            try {
                startActivity(rcIntent);
            } catch (ActivityNotFoundException ignored) {
                // no app views this address, e.g. one without a scheme
            }
        }

        // Reached on every path, so the activity never stays on screen after handing off.
        finish();
    }
}
