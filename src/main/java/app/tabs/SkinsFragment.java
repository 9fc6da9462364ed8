/*
 * Shows a pull-to-refresh grid of skins fetched as a JSON array through Volley, and unlocks a skin
 * when the user watches a rewarded ad. onCreateView wires the views, preloads an ad and starts the
 * first fetch, and each swipe calls loadSkins again, which replaces the adapter's items when the
 * response arrives. Unlike the add-on and map tabs, no ad placeholders are inserted. Ad loads go
 * through SkinsAdListener, which re-enters unlockItem when an unlock was waiting, and an earned
 * reward is stored in ItemPrefs under the skin's name.
 */
package app.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.SkinAdapter;
import app.ads.RewardAdManager;
import app.items.unlock.tertiary.ItemPrefs;
import app.items.unlock.tertiary.SkinsListener;
import app.model.SkinItem;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import com.ralveren.mcpe.origins.R;
import com.ralveren.origins.Detail.DetailSkins;
import com.ralveren.origins.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinsFragment extends Fragment implements SkinsListener {
    public RecyclerView recycler;

    public SkinAdapter adapter;
    public RequestQueue requestQueue;
    public JsonArrayRequest jsonRequest;
    public SwipeRefreshLayout swipeRefresh;

    public RewardAdManager rewardAdManager;
    public FrameLayout adsLayout;

    public ItemPrefs prefs;

    public View rootView;

    /**
     * Needs swipeRefresh and adapter from onCreateView. The request queue is created on the first
     * call and reused afterwards.
     */
    public final void loadSkins() {
        String url = MyApplication.getBaseUrlSkins();
        swipeRefresh.setRefreshing(true);

        jsonRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner stops before parsing, so it also ends when parsing throws.
                        swipeRefresh.setRefreshing(false);
                        try{
                            // Entries are built in a local list, so if getString throws for a
                            // missing name, image or link_url, the grid already on screen is kept.
                            List<SkinItem> items = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                SkinItem item = new SkinItem();
                                JSONObject jsonObject = response.getJSONObject(i);

                                item.name = jsonObject.getString("name");
                                item.image = jsonObject.getString("image");
                                item.linkUrl = jsonObject.getString("link_url");

                                items.add(item);
                            }

                            adapter.items.clear();
                            adapter.items.addAll(items);
                            // One notify is enough here because the list holds only the parsed
                            // skins.
                            adapter.notifyDataSetChanged();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner stops in every case. The Toast needs a context, which is null once
                // the fragment is detached.
                swipeRefresh.setRefreshing(false);
                if (getContext() == null) {
                    return;
                }
                Toast toast = Toast.makeText(getContext(), "Error bossss"+error.toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(jsonRequest);
    }

    /**
     * rewardAdManager is created before the preload and the adapter that use it. The adapter is
     * attached before loadSkins, whose response fills adapter.items.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_1, container, false);

        rewardAdManager = new RewardAdManager(getContext());
        prefs = new ItemPrefs(getContext());

        adsLayout = rootView.findViewById(R.id.layout_load_ads);
        recycler = rootView.findViewById(R.id.tab_1_recycler);
        recycler.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycler.setLayoutManager(gridLayoutManager);

        swipeRefresh = rootView.findViewById(R.id.swrItem);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSkins();
            }
        });

        // Preloads with no pending unlock, so a first tap can show an ad at once.
        loadRewardAd(false, null);

        adapter = new SkinAdapter(getContext(), rewardAdManager, this);

        recycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 2);
        recycler.setLayoutManager(gridLayoutManager2);
        recycler.setAdapter(adapter);

        loadSkins();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passing the item through putExtra requires SkinItem to be Parcelable or Serializable.
     */
    public void openDetail(SkinItem item) {
        Intent intent = new Intent(getContext(), DetailSkins.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    /**
     * Each load gets a new SkinsAdListener that records whether to resume the unlock of skinItem.
     */
    public final void loadRewardAd(final boolean showAds, final SkinItem skinItem) {
        rewardAdManager.loadAd(new SkinsAdListener(this, showAds, skinItem));
    }

    @Override
    public void unlockItem(final SkinItem item) {
        // With a loaded ad it is shown. Otherwise the loading layout appears and a load starts
        // with unlock set, so SkinsAdListener calls back here when it succeeds.
        if (rewardAdManager.rewardedAd.isLoaded()) {
            rewardAdManager.rewardedAd.show(getActivity(), new RewardedAdCallback(){
                @Override
                public void onRewardedAdClosed() {
                    // Reloads without an unlock request, so the next ad is only prepared.
                    loadRewardAd(false, item);
                }

                @Override
                public void onRewardedAdFailedToShow(@NonNull AdError adError) {
                }

                @Override
                public void onRewardedAdOpened() {
                    Toast.makeText(getContext(), "Ad opened successfully", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // The flag is keyed by name, so skins sharing a name share the flag. commit
                    // stores it synchronously before the grid redraws.
                    prefs.prefsEditor.putBoolean(item.name, true);
                    prefs.prefsEditor.commit();
                    adapter.notifyDataSetChanged();

                    Toast.makeText(getContext(), "Congratulations !! You opened it successfully", Toast.LENGTH_LONG).show();
                }
            });
        } else {

            try {
                adsLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadRewardAd(true, item);
        }
    }
}
