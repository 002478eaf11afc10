package de.rallerel.NovoeTV;

/** Sort orders of the favourite programmes; OrderMapping and ProgramScheduleStore.getItems switch on them. */
public enum ProgramOrder {
    NO_ORDER,
    ORDER_BY_CHANNEL_ID_ASC,
    ORDER_BY_CHANNEL_ID_DESC,
    ORDER_BY_BEGIN_ASC,
    ORDER_BY_BEGIN_DESC,
    ORDER_BY_TITLE_ASC,
    ORDER_BY_TITLE_DESC,
    ORDER_BY_CHANNEL_NAME_ASC,
    ORDER_BY_CHANNEL_NAME_DESC
}
