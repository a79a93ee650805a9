package me.fenviria.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Calls resetView when the animation ends. Before API 11 this hides the item at the center.
 */
class ItemHideListener extends AnimationAdapter {
    final RadialMenu menu;
    final View view;

    ItemHideListener(RadialMenu menu, View view) {
        this.menu = menu;
        this.view = view;
    }
    
    @Override
    public void onAnimationEnd(final Animator animation) {
    	menu.resetView(view);
    }
}
