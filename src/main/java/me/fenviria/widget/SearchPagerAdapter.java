/*
 * Pages search results. Each page is a fresh SearchResultFragment whose arguments carry one
 * SearchBox from the pages list under the key "searchBox", and which gets the shared
 * ToggleCallback as its listener. Titles and subtitles are read back by building a page and
 * pulling the SearchBox out of its arguments.
 */
package me.fenviria.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.fenviria.app.SearchResultFragment;
import me.fenviria.app.ToggleCallback;
import me.fenviria.entity.SearchBox;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private ToggleCallback callback;
    /**
     * Holds the caller's list object itself, so changes to that list show up after
     * notifyDataSetChanged; its elements are cast to SearchBox.
     */
    private List pages = new ArrayList();

    public SearchPagerAdapter(FragmentManager fragmentManager, ToggleCallback toggleCallback, List list) {
        super(fragmentManager);
        this.callback = toggleCallback;
        setPages(list);
    }

    private void setPages(List list) {
        this.pages = list;
    }

    /**
     * Builds a throwaway page through getItem only to read its SearchBox back. It returns null for
     * an index out of range or a page with no SearchBox; with three pages, index 3 makes getItem
     * return null and this returns null.
     */
    public String getSearchTitle(int i) {
        SearchResultFragment searchResultFragment = (SearchResultFragment) getItem(i);
        if (searchResultFragment == null || searchResultFragment.getArguments() == null) {
            return null;
        }
        SearchBox searchBox = searchResultFragment.getArguments().getParcelable("searchBox");
        if (searchBox == null) {
            return null;
        }
        return searchBox.title;
    }

    public String getSearchSubtitle(int i) {
        SearchResultFragment searchResultFragment = (SearchResultFragment) getItem(i);
        if (searchResultFragment == null || searchResultFragment.getArguments() == null) {
            return null;
        }
        SearchBox searchBox = searchResultFragment.getArguments().getParcelable("searchBox");
        if (searchBox == null) {
            return null;
        }
        return searchBox.subtitle;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int i) {
        // An index outside 0 to size minus 1 yields null instead of throwing.
        if (i < 0 || this.pages.size() <= i) {
            return null;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setListener(this.callback);
        SearchBox searchBox = (SearchBox) this.pages.get(i);
        Bundle bundle = new Bundle();
        bundle.putParcelable("searchBox", searchBox);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    @Override
    public int getItemPosition(Object obj) {
        // Every page is rebuilt after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return getSearchTitle(i);
    }
}
