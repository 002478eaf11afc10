/*
 * Callback for visibility changes; SystemUiListener passes false on its hide path and true on its
 * show path.
 */
package de.rallerel.NovoeTV.utils;

public interface VisibilityListener {
    void onVisibilityChanged(boolean paramBoolean);
}
