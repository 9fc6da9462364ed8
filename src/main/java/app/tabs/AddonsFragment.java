/*
 * Shows a pull-to-refresh list of add-ons fetched as a JSON array through Volley, with five ad
 * placeholders spread through it, and unlocks an entry when the user watches a rewarded ad.
 * onCreateView wires the views, preloads an ad and starts the first fetch, and each swipe calls
 * loadAddons again, which replaces the adapter's contents when the response arrives. Unlocking
 * goes through unlockItem. A loaded ad is shown at once; otherwise a loading layout appears and
 * loadRewardAd re-enters unlockItem once an ad arrives. An earned reward is stored as a boolean in
 * ItemPrefs under the item's name, and the adapter is redrawn.
 */
package app.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import app.adapter.AddonAdapter;
import app.ads.AdPlaceholder;
import app.ads.RewardAdManager;
import app.items.unlock.primary.ItemPrefs;
import app.items.unlock.primary.UnlockCallback;
import app.model.AddonItem;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.ralveren.mcpe.origins.R;
import com.ralveren.origins.Detail.DetailAddons;
import com.ralveren.origins.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddonsFragment extends Fragment implements UnlockCallback {
    public RecyclerView recycler;
    public AddonAdapter adapter;
    /**
     * Created on the first load and reused for every later refresh.
     */
    public RequestQueue requestQueue;
    /**
     * Holds the most recently built request; each load replaces it.
     */
    public JsonArrayRequest jsonRequest;
    public SwipeRefreshLayout swipeRefresh;

    public RewardAdManager rewardAdManager;
    public FrameLayout adsLayout;

    /**
     * Holds the unlock flags, keyed by item name, written in unlockItem.
     */
    public ItemPrefs prefs;

    public View rootView;

    /**
     * Must run after onCreateView has set swipeRefresh and adapter: the first is used at once and
     * the second when the response arrives. The spinner started here is stopped by both the
     * success and the error listener.
     */
    public final void loadAddons() {
        String url = MyApplication.getBaseUrlAddons();
        swipeRefresh.setRefreshing(true);

        jsonRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner stops before parsing, so it also ends when parsing throws.
                        swipeRefresh.setRefreshing(false);
                        try{
                            // Entries are gathered in a local list first. If getString throws on
                            // any of the seven keys, the JSONException skips the clear below and
                            // the list already on screen stays as it was.
                            List<AddonItem> items = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                AddonItem item = new AddonItem();
                                JSONObject jsonObject = response.getJSONObject(i);

                                item.name = jsonObject.getString("name");
                                item.role = jsonObject.getString("role");
                                item.image = jsonObject.getString("image");

                                item.linkUrlB = jsonObject.getString("link_urlB");
                                item.linkUrlR = jsonObject.getString("link_urlR");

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
                            // step is a fifth of the item count, rounded down. The first
                            // placeholder goes to index 1 instead of index step. Later ones go to
                            // 2·step, 3·step and so on, counted in the list that already holds the
                            // earlier placeholders. With 20 items, step is 4 and inserts land at
                            // 1, 8, 12, 16 and 20, giving 25 entries. With one to four items step
                            // is 0, so all five go at index 1, and an empty response yields five
                            // placeholders only.
                            for (int i = 0; i < 5; i++) {
                                if (position == step) {
                                    adapter.items.add(Math.min(1, adapter.items.size()), new AdPlaceholder());
                                } else {
                                    adapter.items.add(position, new AdPlaceholder());
                                }
                                position += step;
                            }
                            // A second notify is needed because the placeholders were added after
                            // the first one.
                            adapter.notifyDataSetChanged();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner stops first in every case. The Toast needs a context, which is null
                // once the fragment is detached, so the method returns there.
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
     * The order matters: rewardAdManager exists before both the preload and the adapter use it,
     * and the adapter exists before loadAddons, whose response fills adapter.items.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_1, container, false);

        rewardAdManager = new RewardAdManager(getContext());
        prefs = new ItemPrefs(getContext());

        adsLayout = rootView.findViewById(R.id.layout_load_ads);
        recycler = rootView.findViewById(R.id.tab_1_recycler);

        swipeRefresh = rootView.findViewById(R.id.swrItem);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAddons();
            }
        });

        // Preloads an ad with no pending unlock, so a later tap can show it at once.
        loadRewardAd(false, null);

        adapter = new AddonAdapter(getContext(), rewardAdManager, this);

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);

        loadAddons();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passing the item through putExtra requires AddonItem to be Parcelable or Serializable.
     */
    public void openDetail(AddonItem item) {
        Intent intent = new Intent(getContext(), DetailAddons.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    /**
     * With showAds true and a non-null addonItem, that item's unlock resumes as soon as the ad
     * loads. Otherwise the load only prepares the next ad.
     */
    public final void loadRewardAd(final boolean showAds, final AddonItem addonItem) {
        rewardAdManager.loadAd(new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                // Requests another load with this same callback, so a pending unlock stays
                // attached until some load succeeds.
                rewardAdManager.loadAd(this);
                Log.d("Reward Load", "Ads fail to load");
            }

            @Override
            public void onRewardedAdLoaded() {
                // Re-enters unlockItem so it can show the freshly loaded ad.
                if (showAds && addonItem != null) {
                    unlockItem(addonItem);
                }

                try {
                    // Hides the loading layout that unlockItem made visible while waiting.
                    adsLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Reward Load", "Ads loaded");
            }
        });
    }

    @Override
    public void unlockItem(final AddonItem item) {
        // With a loaded ad it is shown at once. Otherwise the loading layout is shown and a load
        // is started that carries this item, so this method runs again when the ad arrives.
        if (rewardAdManager.rewardedAd.isLoaded()) {
            rewardAdManager.rewardedAd.show(getActivity(), new RewardedAdCallback(){
                @Override
                public void onRewardedAdClosed() {
                    // Loads the next ad without an unlock request, so closing this ad does not
                    // open another one for the same item.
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
                    // The flag is keyed by name, so items that share a name unlock together.
                    // commit writes it synchronously, and then every row is redrawn.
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
