/*
 * Holds a compile-time constant debug switch set to false.
 */
package de.rallerel.NovoeTV;

public final class DebugFlags {
  public static final boolean DEBUG = false;
}
