package me.fenviria.widget;

import android.view.View;

/**
 * Before API 11 the menu view is made visible when b fires; otherwise nothing happens.
 */
class OpenAnimationListener extends AnimationAdapter {
	final RadialMenu menu;

	OpenAnimationListener(RadialMenu menu) {
		this.menu = menu;
	}
	
    @Override
    public void b(final com.a.a.a animation) {
        if (!menu.supportsAnimation()) {
        	menu.menuView.clearAnimation();
        	menu.menuView.setVisibility(View.VISIBLE);
        }
    }
}
