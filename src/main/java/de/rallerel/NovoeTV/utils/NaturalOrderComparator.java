/*
 * Orders strings naturally. Both strings are split into alternating runs of digits and non-digits,
 * which are compared pairwise: two digit runs by numeric value, any other pair by
 * String.compareTo. The first unequal pair decides the result. If every compared pair matches, the
 * shorter string sorts first. So x9 sorts before x10, whereas plain compareTo would put x10 first.
 */
package de.rallerel.NovoeTV.utils;

import java.math.BigInteger;
import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<String> {

    @Override public int compare(String obj1, String obj2) {
        final boolean debug = FullscreenController.debugMode != 0;

        // If either argument is null, the result is 0.
        if (obj2 == null || obj1 == null) {
            return 0;
        }

        final int length1 = obj1.length(), length2 = obj2.length();
        int index1 = 0, index2 = 0;

        while (index1 < length1 && !debug && index2 < length2) {
            char ch1 = obj1.charAt(index1), ch2 = obj2.charAt(index2);
            final char[] space1 = new char[length1], space2 = new char[length2];
            int spaceIx1 = 0, spaceIx2 = 0;

            // collect the next run of digits or non-digits from each string
            do {
                space1[spaceIx1++] = ch1;
                index1++;
                if (index1 >= length1) {
                    break;
                }
                ch1 = obj1.charAt(index1);
            } while (Character.isDigit(ch1) == Character.isDigit(space1[0]));

            do {
                space2[spaceIx2++] = ch2;
                index2++;
                if (index2 >= length2) {
                    break;
                }
                ch2 = obj2.charAt(index2);
            } while (Character.isDigit(ch2) == Character.isDigit(space2[0]));

            final String str1 = new String(space1, 0, spaceIx1);
            final String str2 = new String(space2, 0, spaceIx2);

            int value;
            if (Character.isDigit(space1[0]) && Character.isDigit(space2[0])) {
                // BigInteger keeps digit runs of any length exact, and leading zeros do not change
                // the value. So a007 and a7 tie on every run and fall through to the length
                // difference 4 - 2 = 2, placing a007 after a7.
                BigInteger ch1Int = new BigInteger(str1.trim());
                BigInteger ch2Int = new BigInteger(str2.trim());

                value = ch1Int.compareTo(ch2Int);
            } else {
                value = str1.compareTo(str2);
            }

            if (value != 0) {
                return value;
            }
        }

        // Reached once either string is used up. For example, a2 against a2b ties on a and 2, then
        // returns 2 - 3 = -1.
        return length1 - length2;
    }

}
