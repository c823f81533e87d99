/*
 * Passes a click on a folder card's CardView, with that tagged view, to the listener kept in the
 * holder.
 */
package app.ui.bookmarks;

import android.view.View;

public final class FolderTopClickForwarder implements View.OnClickListener {

    public final FolderViewHolder holder;

    public FolderTopClickForwarder(
            FolderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // Forward event
        holder.clickListener.onClick(view);

    }

}
