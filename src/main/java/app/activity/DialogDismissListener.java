/*
 * Dismisses the AlertDialog given at construction whenever any dialog button is clicked, ignoring
 * both the button index and the DialogInterface passed in.
 */
package app.activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

	public final AlertDialog dialog;

	public DialogDismissListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public @Override final void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
