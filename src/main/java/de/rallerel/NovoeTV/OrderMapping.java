/*
 * Builds a lookup from each ProgramOrder constant's ordinal to a fixed code from 1 to 9, so code
 * can branch on an order through a plain int. The table is filled once, when the class is first
 * used.
 */
package de.rallerel.NovoeTV;

class OrderMapping {
    /**
     * Indexed by ordinal and sized to the constant count; a slot left at 0 means no code was
     * assigned.
     */
    static final int[] ordinalMap;

    static {
        ordinalMap = new int[ProgramOrder.values().length];


        // Each lookup is guarded on its own, so a constant missing at runtime leaves its slot at 0
        // without stopping class setup or the other entries.
        try {
            // For example, the slot at NO_ORDER's ordinal holds 1, and the slot for
            // ORDER_BY_CHANNEL_NAME_DESC holds 9.
            ordinalMap[ProgramOrder.NO_ORDER.ordinal()] = 1;

        } catch (NoSuchFieldError localNoSuchFieldError1) {
        }

        try {
            ordinalMap[ProgramOrder.ORDER_BY_CHANNEL_ID_ASC.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError2) {
        }

        try {
            ordinalMap[ProgramOrder.ORDER_BY_CHANNEL_ID_DESC.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError3) {
        }

        try {
            ordinalMap[ProgramOrder.ORDER_BY_BEGIN_ASC.ordinal()] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError4) {
        }

        try {
            ordinalMap[ProgramOrder.ORDER_BY_BEGIN_DESC.ordinal()] = 5;
        } catch (NoSuchFieldError localNoSuchFieldError5) {
        }

        try {
            ordinalMap[ProgramOrder.ORDER_BY_TITLE_ASC.ordinal()] = 6;
        } catch (NoSuchFieldError localNoSuchFieldError6) {
        }

        try {
            ordinalMap[ProgramOrder.ORDER_BY_TITLE_DESC.ordinal()] = 7;
        } catch (NoSuchFieldError localNoSuchFieldError7) {
        }

        try {
            ordinalMap[ProgramOrder.ORDER_BY_CHANNEL_NAME_ASC.ordinal()] = 8;
        } catch (NoSuchFieldError localNoSuchFieldError8) {
        }

        try {
            ordinalMap[ProgramOrder.ORDER_BY_CHANNEL_NAME_DESC.ordinal()] = 9;
        } catch (NoSuchFieldError localNoSuchFieldError9) {
        }
    }
}
