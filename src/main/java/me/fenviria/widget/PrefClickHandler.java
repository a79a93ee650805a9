/*
 * Climbs from the clicked view's parent to the first ancestor whose id is root, then hands that
 * row, its pref_btn_image view and its SearchResult tag to itemPrefListener. Nothing is reported
 * when no listener is set or no such ancestor exists.
 */
package me.fenviria.widget;

import android.view.View;

import me.fenviria.R;
import me.fenviria.entity.SearchResult;

class PrefClickHandler implements View.OnClickListener {
	final SearchResultAdapter adapter;
	
	PrefClickHandler(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.itemPrefListener != null) {
			View parent = (View)view.getParent();
			// The search starts at the parent, so the clicked view itself is never taken as the
			// row even if its id is root.
			while (parent != null) {
				if (parent.getId() == R.id.root)
					break;
				
				parent = (View)parent.getParent();
			}
			if (parent != null) {
				View prefButton = parent.findViewById(R.id.pref_btn_image);
				SearchResult result = (SearchResult)parent.getTag();
				adapter.itemPrefListener.onPrefClick(parent, prefButton, result);
			}
		}
	}
}
