package me.fenviria.app;

/**
 * Callback for a toggled state.
 */
public interface ToggleCallback {
    /**
     * @param show new state
     */
    void onToggled(boolean show);
}
