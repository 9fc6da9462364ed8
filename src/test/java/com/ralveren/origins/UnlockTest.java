/*
 * Robolectric test of locked addon rows. Tapping a locked row asks the user to watch a rewarded
 * ad. The reward stores the item's name as true in the item_pref preferences and hides the row's
 * lock. An unlocked row opens the addon detail screen. RewardedAd.failingLoads forces one failed
 * load, to check the loading overlay and the retry that follows.
 */
package com.ralveren.origins;

import static com.ralveren.origins.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.AddonItem;
import app.tabs.AddonsFragment;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ralveren.mcpe.origins.R;
import com.ralveren.origins.Detail.DetailAddons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    ContentServer server;
    MainActivity activity;
    AddonsFragment addons;

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(AddonsFragment.class::isInstance));
        // The first attached fragment is taken to be the addons tab.
        addons = (AddonsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // More than two row views are needed, because the test taps positions 0 and 2.
        waitFor(() -> addons.recycler.getChildCount() > 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps the row of the list's entry at position; returns the dialog that shows then, if any. */
    AlertDialog tap(int position) throws Exception {
        // A new dialog is recognised by identity against the one shown before the tap. An unlocked
        // row starts an activity instead, which peek sees without consuming it.
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        addons.recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before || shadowOf(activity).peekNextStartedActivity() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    View lock(int position) {
        return addons.recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_locked);
    }

    boolean unlocked(int position) {
        String name = ((AddonItem) addons.adapter.items.get(position)).name;
        // Unlock state is keyed by the item's name and defaults to false.
        return activity.getSharedPreferences("item_pref", Context.MODE_PRIVATE).getBoolean(name, false);
    }

    @Test
    public void rewardedAdUnlocksLockedRowThatThenOpensItsDetail() throws Exception {
        // Position 1 holds an ad placeholder in this list, so the second locked item tapped is at
        // position 2.
        assertEquals(View.VISIBLE, lock(0).getVisibility());
        AlertDialog first = tap(0);
        assertEquals("Item is locked", DetailTest.title(first));
        AlertDialog second = tap(2);
        // Each tap builds its own dialog; both are kept so their buttons can be pressed later, one
        // after the other.
        assertTrue(second != first);

        // an ad is loaded: it is shown and its reward unlocks the first item for good
        waitFor(() -> addons.rewardAdManager.rewardedAd.isLoaded());
        // The positive button starts the rewarded ad; idle then runs the work it posted before the
        // preference is read.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unlocked(0));
        // The lock hides only once the row is bound again, so this waits instead of asserting at
        // once.
        waitFor(() -> lock(0).getVisibility() == View.GONE);

        // the next ad is still loading and the load for this item fails once: the overlay shows
        // until it loads, then the ad shows for this item
        RewardedAd.failingLoads = 1;
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // adsLayout is the loading overlay. Being visible right after the click means the screen
        // waits for an ad instead of unlocking at once.
        assertEquals(View.VISIBLE, addons.adsLayout.getVisibility());
        assertFalse(unlocked(2));
        waitFor(() -> unlocked(2) && addons.adsLayout.getVisibility() == View.GONE);
        assertEquals(0, RewardedAd.failingLoads);

        // Position 0 is now unlocked, so the tap opens the detail screen instead of a dialog.
        tap(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailAddons.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the same item under the "item" extra, the key DetailTest's
        // start also uses.
        assertEquals("Dragons 1", ((AddonItem) detail.getParcelableExtra("item")).name);
    }
}
