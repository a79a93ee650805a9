/*
 * Callback for a long press on a search result row, given the view and its SearchResult.
 */
package me.fenviria.widget;

import android.view.View;

import me.fenviria.entity.SearchResult;

public interface SearchResultLongClickListener {
	
	/**
	 * Return true to consume the long press, or false to let it pass on.
	 */
	public boolean onItemLongClick(View view, SearchResult data);

}
