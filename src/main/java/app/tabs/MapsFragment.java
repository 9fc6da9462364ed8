/*
 * Shows a pull-to-refresh list of maps fetched as a JSON array through Volley, with five ad
 * placeholders spread through it, and unlocks a map when the user watches a rewarded ad.
 * onCreateView wires the views, preloads an ad and starts the first fetch, and each swipe calls
 * loadMaps again. Each ad load goes through a fresh MapsAdListener, which calls back into
 * unlockItem when an unlock was waiting for the ad. An earned reward is stored in ItemPrefs as a
 * boolean under the map's name, and the adapter is redrawn.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MapAdapter;
import app.ads.AdPlaceholder;
import app.ads.RewardAdManager;
import app.items.unlock.secondary.ItemPrefs;
import app.items.unlock.secondary.MapsListener;
import app.model.MapItem;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import com.ralveren.mcpe.origins.R;
import com.ralveren.origins.Detail.DetailMaps;
import com.ralveren.origins.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsFragment extends Fragment implements MapsListener {
    public RecyclerView recycler;
    public MapAdapter adapter;
    public RequestQueue requestQueue;
    public JsonArrayRequest jsonRequest;
    public SwipeRefreshLayout swipeRefresh;

    public RewardAdManager rewardAdManager;
    public FrameLayout adsLayout;

    public ItemPrefs prefs;

    public View rootView;

    /**
     * Needs swipeRefresh and adapter from onCreateView. The request queue is created on the first
     * call and reused by later refreshes.
     */
    public final void loadMaps() {
        String url = MyApplication.getBaseUrlMaps();
        swipeRefresh.setRefreshing(true);

        jsonRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner stops before parsing, so it also ends if a key is missing
                        // and parsing throws.
                        swipeRefresh.setRefreshing(false);
                        try{
                            // Entries are collected locally, so a JSONException on any element
                            // leaves the shown list untouched. getString throws when any of the
                            // six keys is absent.
                            List<MapItem> items = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                MapItem item = new MapItem();
                                JSONObject jsonObject = response.getJSONObject(i);

                                item.name = jsonObject.getString("name");
                                item.role = jsonObject.getString("role");
                                item.image = jsonObject.getString("image");

                                item.linkUrl = jsonObject.getString("link_url");
                                item.coverImage1 = jsonObject.getString("imgcoversatu");
                                item.coverImage2 = jsonObject.getString("imgcoverdua");

                                items.add(item);
                            }

                            adapter.items.clear();
                            adapter.items.addAll(items);
                            adapter.notifyDataSetChanged();

                            adapter.adSize = "medium";
                            // spread five ad placeholders through the list
                            int step = adapter.items.size() / 5;
                            int position = step;
                            // step is a fifth of the map count, rounded down, and positions count
                            // the placeholders already inserted. With 10 maps, step is 2 and
                            // placeholders land at 1, 4, 6, 8 and 10, giving 15 entries. With one
                            // to four maps all five go at index 1.
                            for (int i = 0; i < 5; i++) {
                                if (position == step) {
                                    adapter.items.add(Math.min(1, adapter.items.size()), new AdPlaceholder());
                                } else {
                                    adapter.items.add(position, new AdPlaceholder());
                                }
                                position += step;
                            }
                            // This second notify covers the inserted placeholders.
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
                Toast toast = Toast.makeText(getContext(), "Error bossssku"+error.toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(jsonRequest);
    }

    /**
     * rewardAdManager is created before the preload and the adapter that both use it. The adapter
     * exists before loadMaps, whose response fills adapter.items.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_2, container, false);
        rootView = inflater.inflate(R.layout.tab_1, container, false);

        recycler = rootView.findViewById(R.id.tab_1_recycler);

        rewardAdManager = new RewardAdManager(getContext());
        prefs = new ItemPrefs(getContext());

        adsLayout = rootView.findViewById(R.id.layout_load_ads);
        recycler = rootView.findViewById(R.id.tab_1_recycler);

        swipeRefresh = rootView.findViewById(R.id.swrItem);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMaps();
            }
        });

        // Preloads with no pending unlock, so a first tap can show an ad at once.
        loadRewardAd(false, null);

        adapter = new MapAdapter(getContext(), rewardAdManager, this);

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);


        loadMaps();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passing the item through putExtra requires MapItem to be Parcelable or Serializable.
     */
    public void openDetail(MapItem item) {
        Intent intent = new Intent(getContext(), DetailMaps.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    /**
     * Each load gets a new MapsAdListener that records whether to resume the unlock of mapItem.
     */
    public final void loadRewardAd(final boolean showAds, final MapItem mapItem) {
        rewardAdManager.loadAd(new MapsAdListener(this, showAds, mapItem));
    }

    @Override
    public void unlockItem(final MapItem item) {
        // With a loaded ad it is shown. Otherwise the loading layout appears and a load starts
        // with unlock set, so MapsAdListener calls back here when it succeeds.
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
                    // The flag is keyed by name, so maps sharing a name share the flag. commit
                    // stores it synchronously, and the redraw lets rows pick it up.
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
