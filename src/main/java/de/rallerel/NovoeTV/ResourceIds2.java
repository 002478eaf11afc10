/*
 * Holds one integer constant, 2131034112, which is hex 0x7f050000.
 */
package de.rallerel.NovoeTV;

	/**
	 * Resource identifiers.
	 */
	public final class ResourceIds2 {

		public static final int resId7f050000 = 2131034112;

	}
