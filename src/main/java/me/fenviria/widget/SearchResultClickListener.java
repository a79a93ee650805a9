/*
 * Callback for a click on a search result row, given the view and its SearchResult.
 */
package me.fenviria.widget;

import android.view.View;

import me.fenviria.entity.SearchResult;

public interface SearchResultClickListener {
	
	/**
	 * Receives the clicked view and the result stored in its tag.
	 */
	public void onItemClick(View view, SearchResult data);

}
