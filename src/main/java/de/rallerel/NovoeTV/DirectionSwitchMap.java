/*
 * Fills, once at class load, a table indexed by Alignment ordinal: RIGHT, LEFT, TOP and BOTTOM get
 * 1 to 4, and any other constant stays 0.
 */
package de.rallerel.NovoeTV;

// Maps Alignment ordinals to switch case numbers.
class DirectionSwitchMap
{
    /**
     * Sized from Alignment.values(), so every ordinal present at run time is a valid index.
     */
    static final int[] directionOrder = new int[Alignment.values().length];

    static
    {
        // Each assignment has its own guard, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0.
        try
        {
            directionOrder[Alignment.RIGHT.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            directionOrder[Alignment.LEFT.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            directionOrder[Alignment.TOP.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            directionOrder[Alignment.BOTTOM.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
