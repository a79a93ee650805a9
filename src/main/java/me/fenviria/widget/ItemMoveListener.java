package me.fenviria.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Applies the item's offset when the animation ends. This moves the view only before API 11,
 * through its margins.
 */
class ItemMoveListener extends AnimationAdapter {
    final RadialMenu menu;
    final View view;
    final float dx, dy;

    ItemMoveListener(RadialMenu menu, View view, float dx, float dy) {
        this.menu = menu;
        this.view = view;
        this.dx = dx;
        this.dy = dy;
    }
    
    @Override
    public void onAnimationEnd(final Animator animation) {
    	menu.offsetViewInstant(view, dx, dy);  
    }
}
