/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package com.draritro.bookmarkmanagerfree.activities;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
