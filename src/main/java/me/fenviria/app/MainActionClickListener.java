package me.fenviria.app;

import android.view.View;

import me.fenviria.entity.SearchBox;

class MainActionClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.runAfterClickAnimation(view, new Runnable() {
			@Override
			public void run() {
				if(activity.viewPager!=null) {
					SearchResultFragment fragment = (SearchResultFragment) activity.pagerAdapter.getItem(
							activity.viewPager.getCurrentItem());
					SearchBox searchBox = fragment.getSearchBox();
					activity.onSearchBoxActionClick(searchBox);
				}
			}
		});
	}
}
