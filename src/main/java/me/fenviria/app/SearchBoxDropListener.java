/*
 * Drop handler for the search box list: it moves the dragged item from its old position to its new
 * one in the adapter and marks the activity result OK, so the caller sees that the order changed.
 */
package me.fenviria.app;

import android.app.Activity;

import com.mobeta.android.dslv.DragSortListView;

import me.fenviria.entity.SearchBox;

class SearchBoxDropListener implements DragSortListView.DropListener {
    final SearchBoxSortFragment fragment;

    SearchBoxDropListener(SearchBoxSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        // A drop back in place changes nothing and does not set a result.
        if (from != to) {
            SearchBox item = (SearchBox)fragment.searchBoxAdapter.getItem(from);
            fragment.searchBoxAdapter.remove(item);
            fragment.searchBoxAdapter.insert(item, to);
            // Only the result code is set; the new order is saved by saveSearchBoxOrder.
            fragment.getActivity().setResult(Activity.RESULT_OK);
        }
    }
}
