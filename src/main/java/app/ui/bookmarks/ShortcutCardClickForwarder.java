/*
 * Passes a click on a shortcut card's top view, tagged with its bookmark, to the listener kept in
 * the holder.
 */
package app.ui.bookmarks;

import android.view.View;

public final class ShortcutCardClickForwarder implements View.OnClickListener {

    public final ShortcutViewHolder holder;

    public ShortcutCardClickForwarder(
            ShortcutViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // Forward event
        holder.clickListener.onClick(view);

    }

}
