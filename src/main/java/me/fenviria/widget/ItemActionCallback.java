/*
 * Single-method callback that takes one int argument and returns nothing.
 */
package me.fenviria.widget;

public interface ItemActionCallback {
    void onItemAction(int i);
}
