/*
 * Passes a click on a bookmark card's menu button, with its bookmark tag, to the listener kept in
 * the holder.
 */
package app.ui.bookmarks;

import android.view.View;

public final class BookmarkMenuClickForwarder implements View.OnClickListener{

    public final BookmarkViewHolder holder;

    public BookmarkMenuClickForwarder(BookmarkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // Forward event
        holder.clickListener.onClick(view);

    }

}
