package app.activity;

import android.content.DialogInterface;

import androidx.appcompat.app.b_2;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

	public final b_2 dialog;

	public DialogDismissListener(b_2 dialog) {
		this.dialog = dialog;
	}

	public @Override final void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
