/*
 * Passes a long click to the adapter's itemLongClickListener with the clicked view's SearchResult
 * tag and returns that listener's answer; without a listener it returns false, leaving the long
 * click unconsumed.
 */
package me.fenviria.widget;

import android.view.View;

import me.fenviria.entity.SearchResult;

class LongClickHandler implements View.OnLongClickListener {
	final SearchResultAdapter adapter;
	
	LongClickHandler(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view) {
		boolean handled = false;
		if (adapter.itemLongClickListener != null) {
			SearchResult result = (SearchResult)view.getTag();
			handled = adapter.itemLongClickListener.onItemLongClick(view, result);
		}
		return handled;
	}
}
