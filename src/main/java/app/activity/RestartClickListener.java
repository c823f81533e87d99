/*
 * Forwards a click on any dialog button to IntentHelper.handleDialogConfirm with the
 * SettingsActivity captured at construction, ignoring which button was pressed and the dialog
 * itself.
 */
package app.activity;

import android.content.DialogInterface;

import com.draritro.bookmarkmanagerfree.activities.SettingsActivity;

import utils.IntentHelper;

public final class RestartClickListener implements DialogInterface.OnClickListener {

	public final SettingsActivity activity;

	public RestartClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public @Override final void onClick(DialogInterface dialogInterface, int i) {
		IntentHelper.handleDialogConfirm(activity);
	}
}
