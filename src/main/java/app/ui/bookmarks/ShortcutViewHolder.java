/*
 * Holds the views of one shortcut card, found once by ID so binds don't search again. The menu
 * button comes from its own shortcut ID.
 */
package app.ui.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.bookmarkmanagerfree.R;

public final class ShortcutViewHolder extends RecyclerView.ViewHolder {

    // -------------------------------
    // Card representation of a bookmark shortcut
    // -------------------------------

    public final ImageView image;
    public final ImageView menuButton;
    public final TextView nameText;
    public final TextView urlText;
    public final View topView;
    /**
     * Null when the adapter got no listener, and binds then attach no forwarders; the forwarders
     * read it from here on each click.
     */
    public final View.OnClickListener clickListener;

    public ShortcutViewHolder(View view, View.OnClickListener clickListener) {
        super(view);
        this.image = view.findViewById(R.id.image);
        this.menuButton = view.findViewById(R.id.imgBookmarkShortcutMenu);
        this.nameText = view.findViewById(R.id.txtBookmarkName);
        this.urlText = view.findViewById(R.id.txtBookmarkURL);
        this.topView = view.findViewById(R.id.viewBookmarkTop);
        this.clickListener = clickListener;
    }

}
