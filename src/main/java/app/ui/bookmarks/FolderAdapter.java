/*
 * Shows folders as cards in a RecyclerView. Each newly inflated card root gets a forwarder to the
 * adapter's listener. Each bind sets the folder's name and category, and when a listener is
 * present it adds forwarders on the card view and menu button that send clicks to the same
 * listener.
 */
package app.ui.bookmarks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.bookmarkmanagerfree.R;
import com.draritro.bookmarkmanagerfree.activities.MainActivity;

import java.util.List;

import models.BookmarkFolder;

public final class FolderAdapter extends RecyclerView.Adapter {

    public final List<BookmarkFolder> folders;
    public final int itemCount;

    /**
     * Listens to click events on folder cards which are laid out
     * in a list by this adapter
     */
    public final View.OnClickListener clickListener;

    public FolderAdapter(
            List folders, int maxItems,
            MainActivity.CardClickListener clickListener, Context context) {
        this.folders = folders;
        // This is the displayed count; positions up to maxItems minus 1 are read from the list, so
        // it must not exceed the list's size.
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
        View v = inflater.inflate(R.layout.folder_card, parent, false);

        // Pass through click listeners
        if (clickListener != null) {
            // Set once per inflated card, not on every bind, and the listener is read through the
            // adapter when the click happens.
            v.setOnClickListener(new FolderClickForwarder(this));
        }

        return new FolderViewHolder(v, clickListener);
    }

    public void f(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        FolderViewHolder holder2 = (FolderViewHolder) holder;

        BookmarkFolder bf = folders.get(pos);

        // Bind metadata to bound view
        holder2.nameText.setText(bf.name);

        // Cleared explicitly for a folder with no category, since a recycled holder would
        // otherwise keep the previous folder's text.
        if (bf.category != null) {
            holder2.categoryText.setText(bf.category);
        } else {
            holder2.categoryText.setText("");
        }


        // Both tags are set before the listener check, so every bound view carries its current
        // folder.
        holder2.menuButton.setTag(bf);
        holder2.cardView.setTag(bf);
        if (holder2.clickListener != null) {
            // These will be invoked if clicked
            holder2.cardView.setOnClickListener(new FolderTopClickForwarder(holder2));
            holder2.menuButton.setOnClickListener(new FolderMenuClickForwarder(holder2));
        }
    }

}
