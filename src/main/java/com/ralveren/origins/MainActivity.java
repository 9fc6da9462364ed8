/*
 * Starts the app on a ViewPager of four tab fragments with a TabLayout above it. TITLES sets both
 * the page count and the tab labels, and the switch in getItem must follow the same order.
 */
package com.ralveren.origins;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.tabs.AddonsFragment;
import app.tabs.MapsFragment;
import app.tabs.QuaternaryFragment;
import app.tabs.SkinsFragment;

import com.google.android.material.tabs.TabLayout;
import com.ralveren.mcpe.origins.R;

/**
 * The launcher: the four item tabs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The order is the tab order: indexes 0 to 3 must match the cases in getItem.
     */
    public static final int[] TITLES = {R.string.tab_addons, R.string.tab_maps, R.string.tab_skins, R.string.tab_quaternary};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // With this behaviour only the visible tab's fragment reaches the resumed state; the
        // others stop at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only the first time a position needs a fragment,
                // and later reuses the one the FragmentManager kept.
                switch (position) {
                    case 0:
                        return new AddonsFragment();
                    case 1:
                        return new MapsFragment();
                    case 2:
                        return new SkinsFragment();
                    // Position 3 and any higher index fall through to the quaternary tab.
                    default:
                        return new QuaternaryFragment();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
