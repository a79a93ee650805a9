/*
 * Receives the position of the share target the user tapped.
 */
package me.fenviria.widget;

public interface ShareTargetCallback {
    void onShareTarget(int i);
}
