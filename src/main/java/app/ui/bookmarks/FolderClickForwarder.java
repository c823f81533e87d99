/*
 * Passes clicks on a folder card's root view to the adapter's listener, which is read from the
 * adapter when the click happens.
 */
package app.ui.bookmarks;

import android.view.View;

public final class FolderClickForwarder implements View.OnClickListener {

    public final FolderAdapter adapter;

    public FolderClickForwarder(
            FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        // Forward event
        adapter.clickListener.onClick(view);

    }

}
