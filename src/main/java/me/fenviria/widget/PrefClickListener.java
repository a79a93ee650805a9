/*
 * Callback for a row's preference button: the row, the button and the row's result.
 */
package me.fenviria.widget;

import android.view.View;

import me.fenviria.entity.SearchResult;

public interface PrefClickListener {
	
	public void onPrefClick(View parentView, View prefButton, SearchResult data);

}
