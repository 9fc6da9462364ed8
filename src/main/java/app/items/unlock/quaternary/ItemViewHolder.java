/*
 * Holds the views of one RecyclerView row for a QuaternaryItem, each looked up once by id, plus an
 * ItemPrefs for unlock checks and reusable Glide image options.
 */
package app.items.unlock.quaternary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import com.ralveren.mcpe.origins.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView descView;
    public final ItemPrefs prefs;
    public final ImageView imageView;
    public final RequestOptions loadOptions;
    public final View lockedView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        imageView = itemView.findViewById(R.id.image);
        descView = itemView.findViewById(R.id.desc);
        lockedView = itemView.findViewById(R.id.view_locked);
        prefs = new ItemPrefs(itemView.getContext());
        // Glide options that center-crop the image and show loading_shape both while loading and
        // when the load fails; they are built once per holder rather than on every bind.
        loadOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.loading_shape);
    }

}
