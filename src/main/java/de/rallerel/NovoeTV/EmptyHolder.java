/*
 * Declares an empty public final class with no fields, methods or behavior.
 */
package de.rallerel.NovoeTV;

public final class EmptyHolder
{
}
