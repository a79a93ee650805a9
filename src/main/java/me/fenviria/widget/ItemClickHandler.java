/*
 * Forwards a click to the adapter's itemClickListener together with the SearchResult stored as the
 * clicked view's tag, and does nothing while no listener is set.
 */
package me.fenviria.widget;

import android.view.View;

import me.fenviria.entity.SearchResult;

class ItemClickHandler implements View.OnClickListener {
	final SearchResultAdapter adapter;
	
	ItemClickHandler(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.itemClickListener != null) {
			SearchResult result = (SearchResult)view.getTag();
			adapter.itemClickListener.onItemClick(view, result);
		}
	}
}
