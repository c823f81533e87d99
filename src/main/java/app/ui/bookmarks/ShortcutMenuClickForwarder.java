/*
 * Passes a click on a shortcut card's menu button, tagged with its bookmark, to the listener kept
 * in the holder.
 */
package app.ui.bookmarks;

import android.view.View;

public final class ShortcutMenuClickForwarder implements View.OnClickListener {

    public final ShortcutViewHolder holder;

    public ShortcutMenuClickForwarder(
            ShortcutViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // Forward event
        holder.clickListener.onClick(view);

    }

}
