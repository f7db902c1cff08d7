/*
 * Holds an on/off flag with at most one listener, which is notified only when the flag is set to
 * true. setEnabled(true) calls onToggled every time, even when the flag is already on, and
 * setEnabled(false) never calls it.
 */
package com.zenvarex.primemanager.files;

public class ToggleState {
    private ToggleListener listener;
    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public ToggleListener getListener() {
        return listener;
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        // The flag is stored before the callback runs, so a listener reading isEnabled sees true.
        this.enabled = enabled;
        if (listener != null && enabled) {
            listener.onToggled();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public interface ToggleListener {
        void onToggled();
    }
}
