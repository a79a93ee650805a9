/*
 * Single-method callback that takes one int argument and returns a boolean.
 */
package me.fenviria.widget;

public interface ItemLongClickCallback {
    boolean onItemLongClick(int i);
}
