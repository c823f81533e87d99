/*
 * Shows bookmarks as cards in a RecyclerView. Each bind sets the bookmark's name, URL and favicon,
 * and when a listener was given it adds forwarders that pass clicks on the top area and the menu
 * button to that single listener.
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
import com.draritro.bookmarkmanagerfree.activities.MainActivity;

import java.util.List;

import models.Bookmark;

public final class BookmarkAdapter extends RecyclerView.Adapter {

    public final List<Bookmark> bookmarks;
    public final int itemCount;

    /**
     * Listens to click events on bookmark cards which are laid out
     * in a list by this adapter
     */
    public final View.OnClickListener clickListener;

    public BookmarkAdapter(List bookmarks, int maxItems,
                           MainActivity.CardClickListener clickListener, Activity activity) {
        this.bookmarks = bookmarks;
        // This is the displayed count, not the list size; binds read positions 0 to maxItems minus
        // 1 from the list, so maxItems must not exceed its size.
        this.itemCount = maxItems;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.bookmark_card, parent, false);

        // Pass through click listeners
        return new BookmarkViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        BookmarkViewHolder holder2 = (BookmarkViewHolder) holder;

        Bookmark b = bookmarks.get(pos);

        // Bind metadata to bound view
        holder2.nameText.setText(b.name);
        holder2.urlText.setText(b.url);

        // Replaces the URL's path with favicon.ico at the root while keeping scheme and host, so
        // the icon is requested from the bookmark's site.
        Uri favIcon = Uri.parse(b.url).buildUpon().path("favicon.ico").build();



        // Picasso shows the bookmark icon while loading and keeps it if the fetch fails.
        Picasso.get().load(favIcon).placeholder(R.drawable.icn_bookmark).error(R.drawable.icn_bookmark)
                .into(holder2.image);

        // Tags let a click handler read the bound bookmark back with getTag; they are set even
        // without a listener, and each bind overwrites the recycled holder's previous tags and
        // forwarders.
        holder2.menuButton.setTag(b);
        if (holder2.clickListener != null) {
            // These will be invoked if clicked
            holder2.menuButton.setOnClickListener(new BookmarkMenuClickForwarder(holder2));
            holder2.topView.setTag(b);
            holder2.topView.setOnClickListener(new BookmarkCardClickForwarder(holder2));
        }
    }

    public void f(RecyclerView.ViewHolder holder) {

    }

}
