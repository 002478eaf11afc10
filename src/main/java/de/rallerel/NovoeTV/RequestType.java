package de.rallerel.NovoeTV;

/** The requests that AccountService sends; each answer reaches the screens as a ChannelData of this type. */
public enum RequestType {
    NONE,
    LOGIN,
    LOGOUT,
    CHANNEL_LIST,
    CHANNEL_LIST_FIRST_TIME,
    UPDATE_CHANNEL_LIST,
    CHANNEL_LIST_FULL,
    URL,
    URL_ARCHIVE,
    URL_SEEK,
    EPG,
    EPG_NO_DATABASE,
    EPG_SILENT,
    EPG3,
    EPG_CURRENT,
    VOD_GENRES,
    VOD_LIST,
    VOD_FILM_DATA,
    VOD_FILM_URL,
    SETTINGS_GET_BITRATE,
    SETTINGS_GET_CACHING,
    SETTINGS_GET_STREAM_SERVER,
    SETTINGS_GET_TIMESHIFT,
    SETTINGS_GET_TIMEZONE,
    FAVORITES_GET,
    EPG_SEARCH,
    SETTINGS_SET_PARENT_CODE,
    SETTINGS_SET_STREAM_SERVER
}
