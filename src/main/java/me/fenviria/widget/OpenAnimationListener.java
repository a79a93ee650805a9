package me.fenviria.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Before API 11 the menu view is made visible when the animation ends; otherwise nothing
 * happens.
 */
class OpenAnimationListener extends AnimationAdapter {
	final RadialMenu menu;

	OpenAnimationListener(RadialMenu menu) {
		this.menu = menu;
	}
	
    @Override
    public void onAnimationEnd(final Animator animation) {
        if (!menu.supportsAnimation()) {
        	menu.menuView.clearAnimation();
        	menu.menuView.setVisibility(View.VISIBLE);
        }
    }
}
