/*
 * Fills item_list rows for MapItem entries with the same layout as the add-on rows, but wires taps
 * to the secondary unlock classes and a MapsListener. RowAdapter decides which positions reach
 * bindItem.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.ads.RewardAdManager;
import app.items.unlock.secondary.ItemViewHolder;
import app.items.unlock.secondary.MapsListener;
import app.items.unlock.secondary.UnlockClickListener;
import app.model.MapItem;

import com.bumptech.glide.Glide;
import com.ralveren.mcpe.origins.R;

public class MapAdapter extends RowAdapter<ItemViewHolder, MapItem> {

    public final MapsListener listener;

    public MapAdapter(Context context, RewardAdManager rewardAdManager, MapsListener listener) {
        super(context, R.layout.item_list);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder createItemHolder(View row) {
        return new ItemViewHolder(row);
    }

    @Override
    public void bindItem(ItemViewHolder holder, MapItem item) {
        holder.nameView.setText(item.name);
        holder.descView.setText(item.role);
        Glide.with(context).load(item.image).apply(holder.loadOptions).into(holder.imageView);
        // Lock overlay: shown only when requiresAd is true and prefs holds no unlock for the item.
        holder.lockedView.setVisibility(item.requiresAd && !holder.prefs.isUnlocked(item) ? View.VISIBLE : View.GONE);
        // Rebuilt per bind so a recycled row never keeps the previous item's listener.
        holder.itemView.setOnClickListener(new UnlockClickListener(holder, item, listener));
    }
}
