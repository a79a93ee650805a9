package me.fenviria.app;

/**
 * Callback for a toggled state.
 */
public interface ToggleCallback {
    /**
     * @param checked new state
     */
    void onToggled(boolean checked);
}
