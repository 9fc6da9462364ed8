/*
 * Handles a tap on a SkinItem row by storing a callback in the static AdHelper.callback field and
 * then calling AdHelper.requestAd. When that callback runs, it either shows a locked dialog whose
 * "watch ad" button calls unlockItem, or opens the skin's detail. Each tap overwrites the shared
 * field. The SkinsListener given must be a SkinsFragment at runtime, because both branches cast to
 * it.
 */
package app.items.unlock.tertiary;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ads.AdHelper;
import app.model.SkinItem;
import app.tabs.SkinsFragment;

public class UnlockClickListener implements View.OnClickListener {

    public final SkinsListener callback;
    public final SkinItem item;
    public final ItemViewHolder holder;

    public UnlockClickListener(ItemViewHolder holder, SkinItem item, SkinsListener callback) {
        this.holder = holder;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        AdHelper.callback = new AdHelper.Callback() {
            @Override
            public void run() {
                // An item counts as locked only if requiresAd is true and no true flag is stored
                // under its name; every other item goes straight to openDetail.
                if (item.requiresAd && !holder.prefs.isUnlocked(item)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
                    // title and message
                    builder.setTitle("Item is locked");
                    builder.setMessage(String.format("Please watch in order to unlock %s", item.name));
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            ((SkinsFragment) callback).unlockItem(item);
                        }
                    };
                    // positive button text and listener
                    builder.setPositiveButton("watch ad", listener);
                    builder.create().show();
                } else {
                    ((SkinsFragment) callback).openDetail(item);
                }
            }
        };
        AdHelper.requestAd(holder.itemView.getContext(), true);
    }

}
