/*
 * Remove handler for the search box list: it drops the entry at the given position from the
 * adapter. Unlike a drop, it does not set an activity result.
 */
package me.fenviria.app;

import com.mobeta.android.dslv.DragSortListView;

class SearchBoxRemoveListener implements DragSortListView.RemoveListener {
    final SearchBoxSortFragment fragment;

    SearchBoxRemoveListener(SearchBoxSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void remove(int which) {
        fragment.searchBoxAdapter.remove(fragment.searchBoxAdapter.getItem(which));
    }
}
