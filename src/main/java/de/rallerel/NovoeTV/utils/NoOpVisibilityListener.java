/*
 * Listener that ignores every visibility change, for callers that need a non-null one.
 */
package de.rallerel.NovoeTV.utils;

final class NoOpVisibilityListener implements VisibilityListener {

    @Override
    public void onVisibilityChanged(boolean visible) {
    }
}
