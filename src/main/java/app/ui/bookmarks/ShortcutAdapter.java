/*
 * Shows bookmark shortcuts as cards in a RecyclerView. Holders are inflated from the shortcut card
 * layout. Each bind sets the name, URL and favicon, and when a listener is present it adds
 * forwarders on the top view and menu button.
 */
package app.ui.bookmarks;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.draritro.bookmarkmanagerfree.R;
import com.draritro.bookmarkmanagerfree.activities.FolderBookmarkListActivity;

import java.util.List;

import models.Bookmark;

public final class ShortcutAdapter extends RecyclerView.Adapter {

    public final List<Bookmark> shortcuts;
    public final int itemCount;

    /**
     * Listens to click events on bookmark shortcut cards which are laid out
     * in a list by this adapter
     */
    public final View.OnClickListener clickListener;


    public ShortcutAdapter(List shortcuts, int maxItems,
                           FolderBookmarkListActivity.BookmarkClickListener clickListener, Activity activity) {
        this.shortcuts = shortcuts;
        // This is the displayed count; binds read positions 0 to maxItems minus 1 from the list,
        // so it must not exceed the list's size.
        itemCount = maxItems;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.bookmark_shortcut_card, parent, false);

        // Pass through click listeners
        return new ShortcutViewHolder(v, clickListener);
    }

    public void f(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        ShortcutViewHolder holder2 = (ShortcutViewHolder) holder;

        Bookmark bf = shortcuts.get(pos);

        // Bind metadata to bound view
        holder2.nameText.setText(bf.name);

        holder2.urlText.setText(bf.url);

        // The URL's path becomes favicon.ico at the root while scheme and host stay, so the icon
        // comes from the shortcut's site.
        Uri favIcon = Uri.parse(bf.url).buildUpon().path("favicon.ico").build();



        // Picasso shows the bookmark icon while loading and keeps it if the fetch fails.
        Picasso.get().load(favIcon).placeholder(R.drawable.icn_bookmark).error(R.drawable.icn_bookmark)
                .into(holder2.image);

        // Tags are set before the listener check, so every bound view carries its current bookmark
        // for getTag.
        holder2.topView.setTag(bf);
        holder2.menuButton.setTag(bf);
        if (holder2.clickListener != null) {
            // These will be invoked if clicked
            holder2.topView.setOnClickListener(new ShortcutCardClickForwarder(holder2));
            holder2.menuButton.setOnClickListener(new ShortcutMenuClickForwarder(holder2));
        }
    }

}
