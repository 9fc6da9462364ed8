/*
 * Fills item_grid cells for SkinItem entries with a name, an image and a lock overlay, and wires
 * taps to the tertiary unlock classes and a SkinsListener. Unlike the other adapters, it shows no
 * description text.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.ads.RewardAdManager;
import app.items.unlock.tertiary.ItemViewHolder;
import app.items.unlock.tertiary.SkinsListener;
import app.items.unlock.tertiary.UnlockClickListener;
import app.model.SkinItem;

import com.bumptech.glide.Glide;
import com.ralveren.mcpe.origins.R;

public class SkinAdapter extends RowAdapter<ItemViewHolder, SkinItem> {

    public final SkinsListener listener;

    public SkinAdapter(Context context, RewardAdManager rewardAdManager, SkinsListener listener) {
        super(context, R.layout.item_grid);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder createItemHolder(View row) {
        return new ItemViewHolder(row);
    }

    @Override
    public void bindItem(ItemViewHolder holder, SkinItem item) {
        holder.nameView.setText(item.name);
        Glide.with(context).load(item.image).apply(holder.loadOptions).into(holder.imageView);
        // Shown only while requiresAd is true and prefs has no unlock for this skin.
        holder.lockedView.setVisibility(item.requiresAd && !holder.prefs.isUnlocked(item) ? View.VISIBLE : View.GONE);
        // Rebuilt on every bind so a recycled cell reports its current skin.
        holder.itemView.setOnClickListener(new UnlockClickListener(holder, item, listener));
    }
}
