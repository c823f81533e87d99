/*
 * Holds the views of one folder card, found once by ID, together with the adapter's click listener
 * that its forwarders call.
 */
package app.ui.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.draritro.bookmarkmanagerfree.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder {

    // -------------------------------
    // Card representation of a folder
    // -------------------------------

    public final ImageView menuButton;
    public final TextView nameText;
    public final TextView categoryText;
    public final CardView cardView;
    public final View.OnClickListener clickListener;

    public FolderViewHolder(View view, View.OnClickListener clickListener) {
        super(view);
        this.menuButton = view.findViewById(R.id.viewFolderMenu);
        this.nameText = view.findViewById(R.id.txtBookmarkName);
        this.categoryText = view.findViewById(R.id.txtAppCategory);
        // The generic findViewById casts to CardView here, so the view with this ID in the folder
        // layout must be a CardView.
        this.cardView = view.findViewById(R.id.viewFolderTop);
        this.clickListener = clickListener;
    }

}
