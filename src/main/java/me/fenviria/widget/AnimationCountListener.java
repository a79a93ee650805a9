/*
 * Decrements the adapter's visibleAnimCount whenever a row's view animation ends, so getView's
 * stagger counts only rows still animating; start and repeat are ignored.
 */
package me.fenviria.widget;

import android.view.animation.Animation;

class AnimationCountListener implements Animation.AnimationListener {
	final SearchResultAdapter adapter;
	
	AnimationCountListener(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.visibleAnimCount--;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
