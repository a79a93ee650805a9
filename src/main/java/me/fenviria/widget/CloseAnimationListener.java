package me.fenviria.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Hides the menu view when the animation ends, clearing its view animation first before API 11.
 */
class CloseAnimationListener extends AnimationAdapter {
	final RadialMenu menu;

	CloseAnimationListener(RadialMenu menu) {
		this.menu = menu;
	}
	
    @Override
    public void onAnimationEnd(final Animator animation) {
        if (!menu.supportsAnimation()) {
        	menu.menuView.clearAnimation();
        }
        menu.menuView.setVisibility(View.GONE);
    }
}
