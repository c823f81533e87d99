/*
 * Refreshes the app's widgets when the theme preference changes, and returns true so that the new
 * value is saved.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.preference.Preference;

public final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        utils.IntentHelper.refreshWidgets(preference.getContext().getApplicationContext());
        return true;
    }
}
