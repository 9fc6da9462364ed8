/*
 * Base for the tab adapters. One mixed list holds both items and AdPlaceholder markers, and
 * getItemViewType sorts each position. Create and bind then go either to a plain FrameLayout that
 * gets a banner, or to the subclass's createItemHolder and bindItem. Callers fill items and call
 * notifyDataSetChanged themselves.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdPlaceholder;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

import mcpe.addons.app.helper.AdManager;

/**
 * What the tabs' adapters share: an AdPlaceholder entry of items is a row holding a banner sized
 * by adSize ("medium" is the medium rectangle), any other entry an item row of rowLayout.
 */
public abstract class RowAdapter<H extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;

    /**
     * Callers change this list directly. Entries are either AdPlaceholder or T, since
     * onBindViewHolder casts every other entry to T.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Null or any value but "medium" gives the standard banner size.
     */
    public String adSize;
    public final Context context;
    public final int rowLayout;

    public RowAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    public abstract H createItemHolder(View row);

    public abstract void bindItem(H holder, T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof AdPlaceholder ? TYPE_AD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout frame = new FrameLayout(context);
            // Full width and wrapping height, so the row's height follows the banner added into it
            // later.
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return createItemHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_AD) {
            // AdManager.loadBanner is called on every bind of an ad row, including when the row
            // scrolls back into view.
            AdManager.loadBanner(context, (FrameLayout) holder.itemView,
                    "medium".equals(adSize) ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
        } else {
            // These casts hold only while every non-placeholder entry is a T and createItemHolder
            // returns an H. Otherwise a ClassCastException surfaces here.
            bindItem((H) holder, (T) items.get(position));
        }
    }
}
