/*
 * Member-less annotation placed on the Parcelable constructors, methods and CREATOR fields in this
 * package.
 */
package de.rallerel.NovoeTV.service;

public @interface Marker {}
