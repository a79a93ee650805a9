/*
 * Tool click handler that passes animateOutAndRun the clicked view and a runnable that opens the
 * box of the currently shown tab in MainActivity.editSearchBox.
 */
package me.fenviria.app;

import android.view.View;

import me.fenviria.entity.SearchBox;

class EditToolClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	EditToolClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.animateOutAndRun(view, new Runnable() {
			@Override
			public void run() {
				// Without a view pager there is no current tab, so nothing is edited.
				if(activity.viewPager!=null) {
					SearchResultFragment fragment = (SearchResultFragment) activity.tabAdapter.getItem(
							activity.viewPager.getCurrentItem());
					SearchBox searchBox = fragment.getSearchBox();
					activity.editSearchBox(searchBox);
				}
			}
		});
	}
}
