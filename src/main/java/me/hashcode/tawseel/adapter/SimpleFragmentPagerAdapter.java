/*
 * Holds fragments and their tab titles in two parallel lists that add keeps in step, so position i
 * gives both the page and its title. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on
 * screen is resumed and the others stay started.
 */
package me.hashcode.tawseel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, each with the tab title it was added with.
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void add(Fragment fragment, String title) {
        add(fragment, title, false);
    }

    /**
     * notify is needed when the pager already shows this adapter.
     */
    public void add(Fragment fragment, String title, boolean notify) {
        // Both lists grow together; getItem and getPageTitle rely on them having the same size.
        fragments.add(fragment);
        titles.add(title);
        if (notify)
            notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
