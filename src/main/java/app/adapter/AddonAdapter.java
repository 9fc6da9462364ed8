/*
 * Fills item_list rows for AddonItem entries with name, role text, image and a lock overlay, and
 * wires each tap to the primary UnlockClickListener with the given UnlockCallback. RowAdapter
 * decides which positions reach bindItem.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.ads.RewardAdManager;
import app.items.unlock.primary.ItemViewHolder;
import app.items.unlock.primary.UnlockCallback;
import app.items.unlock.primary.UnlockClickListener;
import app.model.AddonItem;

import com.bumptech.glide.Glide;
import com.ralveren.mcpe.origins.R;

public class AddonAdapter extends RowAdapter<ItemViewHolder, AddonItem> {

    public final UnlockCallback listener;

    public AddonAdapter(Context context, RewardAdManager rewardAdManager, UnlockCallback listener) {
        super(context, R.layout.item_list);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder createItemHolder(View row) {
        return new ItemViewHolder(row);
    }

    @Override
    public void bindItem(ItemViewHolder holder, AddonItem item) {
        holder.nameView.setText(item.name);
        holder.descView.setText(item.role);
        Glide.with(context).load(item.image).apply(holder.loadOptions).into(holder.imageView);
        // Visible only while requiresAd is true and prefs records no unlock for this item.
        holder.lockedView.setVisibility(item.requiresAd && !holder.prefs.isUnlocked(item) ? View.VISIBLE : View.GONE);
        // A new listener on every bind, so a recycled row always reports the item it now shows.
        holder.itemView.setOnClickListener(new UnlockClickListener(holder, item, listener));
    }
}
