/*
 * Forwards a click on any button of a dialog to IntentHelper.handleDialogConfirm with the
 * MainActivity captured at construction; the dialog and the button index are ignored.
 */
package app.activity;

import android.content.DialogInterface;

import com.draritro.bookmarkmanagerfree.activities.MainActivity;

import utils.IntentHelper;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public MainDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public @Override final void onClick(DialogInterface dialog, int which) {
		IntentHelper.handleDialogConfirm(activity);
	}
}
