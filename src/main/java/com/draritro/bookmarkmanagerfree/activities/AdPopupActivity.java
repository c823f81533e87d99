/*
 * Shows one randomly chosen promotion in a popup with no title bar, and opens the promoted app
 * when its icon or download button is tapped. onCreate picks a single index, fills the title,
 * subtitle and icon from the parallel arrays at that index, and registers the activity as the
 * click listener for the icon, the close text and the download button. onClick then reuses the
 * same index to pick the package name.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.bookmarkmanagerfree.R;

import java.util.Random;

import utils.IntentHelper;

public class AdPopupActivity extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate before any listener is attached, so onClick always sees the index that was
     * shown.
     */
    public int adIndex = 0;

    /**
     * All four arrays are read at one shared index, so they must stay the same length and in
     * matching order.
     */
    public final String[] packageNames = new String[]{"com.draritro.brightnessscheduler", "com.draritro.shotonlogofree" , "com.draritro.redeemerfree" , "com.draritro.knobbyfree"};
    public final String[] titles = new String[]{"Brightness Manager", "ShotOn Watermark on Photos" , "Redeemer Free" , "Knobby Free"};
    public final String[] descriptions = new String[]{"Automate Brightness per app", "Add ShotOn watermark to camera photos." , "Free promo codes for premium apps" , "Dashing unique way to control volumes"};
    public final int[] iconResIds = new int[] { R.drawable.bubble_icon , R.drawable.logo_big, R.drawable.redeemer_ad, R.drawable.knobby_icon};

    public ImageView adIcon;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtClose: {
                finish();
            }
            break;
            case R.id.imgAppIconAd:
            // Both the icon and the download button fall through to the same action.
            case R.id.imgDownloadNowAd: {
                IntentHelper.openApp(this, packageNames[adIndex]);
            }
            break;
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_popup);

        // With four entries, nextInt(4) yields 0 to 3, a valid slot in every array.
        adIndex = new Random().nextInt(packageNames.length);

        ((TextView)findViewById(R.id.txtAdTitle)).setText(titles[adIndex]);
        ((TextView)findViewById(R.id.txtAdSubTitle)).setText(descriptions[adIndex]);

        adIcon = (ImageView) findViewById(R.id.imgAppIconAd);
        adIcon.setImageResource(iconResIds[adIndex]);

        adIcon.setOnClickListener(this);
        (findViewById(R.id.txtClose)).setOnClickListener(this);
        (findViewById(R.id.imgDownloadNowAd)).setOnClickListener(this);
    }
}
