/*
 * Tool click handler that passes animateOutAndRun the clicked view and a runnable that copies the
 * box of the currently shown tab through MainActivity.copySearchBox.
 */
package me.fenviria.app;

import android.view.View;

import me.fenviria.entity.SearchBox;

class CopyToolClickListener implements View.OnClickListener {

	final MainActivity activity;

	CopyToolClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.animateOutAndRun(view, new Runnable() {
			@Override
			public void run() {
				// Without a view pager there is no current tab, so nothing is copied.
				if(activity.viewPager!=null) {
					SearchResultFragment fragment = (SearchResultFragment) activity.
							tabAdapter.getItem(activity.viewPager.getCurrentItem());
					SearchBox searchBox = fragment.getSearchBox();
					activity.copySearchBox(searchBox);
				}
			}
		});
	}
}
