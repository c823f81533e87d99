/*
 * Dialog button handler that cancels the dialog the click came from, taking no other action.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int id) {
        d.cancel();
    }
}
