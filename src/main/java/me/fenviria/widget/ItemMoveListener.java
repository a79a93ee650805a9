package me.fenviria.widget;

import android.view.View;

/**
 * Applies the item's offset when b fires. This moves the view only before API 11, through its
 * margins.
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
    public void b(final com.a.a.a animation) {
    	menu.offsetViewInstant(view, dx, dy);  
    }
}
