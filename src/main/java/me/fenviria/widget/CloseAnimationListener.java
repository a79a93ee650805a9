package me.fenviria.widget;

import android.view.View;

/**
 * Hides the menu view when b fires, clearing its view animation first before API 11.
 */
class CloseAnimationListener extends AnimationAdapter {
	final RadialMenu menu;

	CloseAnimationListener(RadialMenu menu) {
		this.menu = menu;
	}
	
    @Override
    public void b(final com.a.a.a animation) {
        if (!menu.supportsAnimation()) {
        	menu.menuView.clearAnimation();
        }
        menu.menuView.setVisibility(View.GONE);
    }
}
