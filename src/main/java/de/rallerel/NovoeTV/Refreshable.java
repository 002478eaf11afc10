/*
 * A single callback for objects that can redraw or reload their contents when asked.
 */
package de.rallerel.NovoeTV;

public abstract interface Refreshable
{
    public abstract void refresh();
}
