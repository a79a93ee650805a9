package me.fenviria.widget;

import android.view.View;

/**
 * Calls resetView when b fires. Before API 11 this hides the item at the center.
 */
class ItemHideListener extends AnimationAdapter {
    final RadialMenu menu;
    final View view;

    ItemHideListener(RadialMenu menu, View view) {
        this.menu = menu;
        this.view = view;
    }
    
    @Override
    public void b(final com.a.a.a animation) {
    	menu.resetView(view);
    }
}
