/*
 * Robolectric tests of MainActivity's four pager tabs, run against a ContentServer that is started
 * before the activity, so each tab's list request reaches stubs/server. They check row counts with
 * ad placeholders mixed in, and the two-column grid for skins. They also check that a bad or
 * missing list keeps the rows already shown, and that the refresh spinner stops even when the
 * activity is destroyed mid-request.
 */
package com.ralveren.origins;

import static com.ralveren.origins.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdPlaceholder;
import app.model.AddonItem;
import app.tabs.AddonsFragment;
import app.tabs.MapsFragment;
import app.tabs.QuaternaryFragment;
import app.tabs.SkinsFragment;

import com.google.android.material.tabs.TabLayout;
import com.ralveren.mcpe.origins.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    ContentServer server;
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // Created before the activity is built, so MyApplication.serverUrl already points here
        // when the tabs make their first requests.
        server = new ContentServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T tab(int position, Class<T> type) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // The pager may attach the selected tab's fragment only after the looper runs, so this
        // waits for a fragment of the wanted type.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // The unchecked cast holds because the same isInstance filter selected the fragment.
        return (T) activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    static long count(List<Object> items, Class<?> type) {
        // Used to count ad placeholders among the adapter's rows.
        return items.stream().filter(type::isInstance).count();
    }

    @Test
    public void launcherShowsFourTabsAndTheAddonRows() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Skins", tabs.getTabAt(2).getText().toString());

        AddonsFragment addons = tab(0, AddonsFragment.class);
        // 15 rows, 5 of them ad placeholders, leave 10 list entries; the first placeholder sits
        // right after the first entry.
        waitFor(() -> addons.adapter.items.size() == 15);
        assertEquals(5, count(addons.adapter.items, AdPlaceholder.class));
        assertTrue(addons.adapter.items.get(1) instanceof AdPlaceholder);
        assertEquals("Dragons 1", ((AddonItem) addons.adapter.items.get(0)).name);
        // Row views are laid out after the adapter data changes, so a second wait is needed before
        // reading them.
        waitFor(() -> addons.recycler.getChildCount() > 0);
        assertEquals("Dragons 1", ((TextView) addons.recycler.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Tameable dragons, part 1", ((TextView) addons.recycler.getChildAt(0).findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void otherTabsShowTheirRows() throws Exception {
        MapsFragment maps = tab(1, MapsFragment.class);
        // 10 rows, half of them placeholders.
        waitFor(() -> maps.adapter.items.size() == 10);
        assertEquals(5, count(maps.adapter.items, AdPlaceholder.class));

        SkinsFragment skins = tab(2, SkinsFragment.class);
        waitFor(() -> skins.adapter.items.size() == 4);
        // Skins get no placeholders and show in a two-column grid.
        assertEquals(0, count(skins.adapter.items, AdPlaceholder.class));
        assertEquals(2, ((GridLayoutManager) skins.recycler.getLayoutManager()).getSpanCount());

        QuaternaryFragment quaternary = tab(3, QuaternaryFragment.class);
        waitFor(() -> quaternary.adapter.items.size() == 10);
        assertEquals(5, count(quaternary.adapter.items, AdPlaceholder.class));
    }

    @Test
    public void badListKeepsTheRowsAndServerErrorShowsToast() throws Exception {
        AddonsFragment addons = tab(0, AddonsFragment.class);
        waitFor(() -> addons.adapter.items.size() == 15);

        // A list whose only entry has no role must leave the 15 rows in place rather than
        // replacing or emptying them.
        server.files.put("addons.json", "[{\"name\": \"No role\"}]".getBytes(StandardCharsets.UTF_8));
        addons.loadAddons();
        // A stopped spinner marks the reload as finished before the row count is checked.
        waitFor(() -> !addons.swipeRefresh.isRefreshing());
        assertEquals(15, addons.adapter.items.size());

        // A null entry makes the server answer 404 for the list; the tab must report it with a
        // toast starting with Error.
        server.files.put("addons.json", null);
        addons.loadAddons();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertFalse(addons.swipeRefresh.isRefreshing());
        assertEquals(15, addons.adapter.items.size());

        // failed refreshes that end after the user has left the app stop their spinners too
        MapsFragment maps = tab(1, MapsFragment.class);
        // Both tabs are visited first, so their fragments exist before the failing loads start.
        SkinsFragment skins = tab(2, SkinsFragment.class);
        server.files.put("maps.json", null);
        server.files.put("skins.json", null);
        addons.loadAddons();
        maps.loadMaps();
        skins.loadSkins();
        // The activity is taken down while the three failing requests are pending, so their
        // results arrive after onDestroy.
        controller.pause().stop().destroy();
        waitFor(() -> !addons.swipeRefresh.isRefreshing() && !maps.swipeRefresh.isRefreshing() && !skins.swipeRefresh.isRefreshing());
    }
}
