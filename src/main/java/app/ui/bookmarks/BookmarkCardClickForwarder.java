/*
 * Passes a click on a bookmark card's top view, with that tagged view, to the listener kept in the
 * holder.
 */
package app.ui.bookmarks;

import android.view.View;

public final class BookmarkCardClickForwarder implements View.OnClickListener {

    public final BookmarkViewHolder holder;

    public BookmarkCardClickForwarder(BookmarkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // Forward event
        holder.clickListener.onClick(view);

    }

}
