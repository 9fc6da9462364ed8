/*
 * Fills item_list rows for QuaternaryItem entries of the fourth tab with the quaternary unlock
 * classes. QuaternaryFragment passes itself as the listener, so taps end in its unlockItem.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.ads.RewardAdManager;
import app.items.unlock.quaternary.ItemViewHolder;
import app.items.unlock.quaternary.QuaternaryListener;
import app.items.unlock.quaternary.UnlockClickListener;
import app.model.QuaternaryItem;

import com.bumptech.glide.Glide;
import com.ralveren.mcpe.origins.R;

public class QuaternaryAdapter extends RowAdapter<ItemViewHolder, QuaternaryItem> {

    public final QuaternaryListener listener;

    public QuaternaryAdapter(Context context, RewardAdManager rewardAdManager, QuaternaryListener listener) {
        super(context, R.layout.item_list);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder createItemHolder(View row) {
        return new ItemViewHolder(row);
    }

    @Override
    public void bindItem(ItemViewHolder holder, QuaternaryItem item) {
        holder.nameView.setText(item.name);
        holder.descView.setText(item.role);
        Glide.with(context).load(item.image).apply(holder.loadOptions).into(holder.imageView);
        // Items parsed by QuaternaryFragment never set requiresAd, so it stays true and the
        // overlay depends only on prefs.
        holder.lockedView.setVisibility(item.requiresAd && !holder.prefs.isUnlocked(item) ? View.VISIBLE : View.GONE);
        // A fresh listener per bind keeps a recycled row tied to its current item.
        holder.itemView.setOnClickListener(new UnlockClickListener(holder, item, listener));
    }
}
