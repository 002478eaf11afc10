/*
 * Maps each ScrollTarget ordinal to a switch key from 1 to 3, leaving 0 for any constant not
 * listed. NoSuchFieldError is caught per entry, so a missing constant only leaves its own slot at
 * 0.
 */
package de.rallerel.NovoeTV;

class ScrollModeMap {
	static final int[] scrollModeIndex = new int[ScrollTarget.values().length];

	static {
		try {
			scrollModeIndex[ScrollTarget.SCROLL_TO_CURRENT.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}

		try {
			scrollModeIndex[ScrollTarget.SCROLL_TO_FIRST.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}

		try {
			scrollModeIndex[ScrollTarget.SCROLL_TO_LAST.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
	}
}
