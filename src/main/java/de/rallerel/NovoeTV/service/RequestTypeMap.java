/*
 * Builds, once at class load, a table from each RequestType ordinal to a case number from 1 to 27,
 * so code can switch on a plain int. The array has one slot per constant, and any constant not
 * listed reads 0, which matches no case. Each assignment is wrapped on its own so that one missing
 * constant cannot stop the rest from being filled.
 */
package de.rallerel.NovoeTV.service;

import de.rallerel.NovoeTV.RequestType;

class RequestTypeMap {
  // maps RequestType ordinals to switch case indices
  static final int[] switchMap = new int[RequestType.values().length];

  static {
    // If a constant is absent at run time, its NoSuchFieldError is swallowed and only that slot
    // stays 0; if URL_SEEK were missing, EPG would still get 10.
    try {
      // Case numbers follow this listing order, from LOGIN at 1; a switch that reads this map must
      // use the same numbers, so renumbering one line changes which case a request type reaches.
      switchMap[RequestType.LOGIN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.LOGOUT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.CHANNEL_LIST.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.CHANNEL_LIST_FIRST_TIME.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.UPDATE_CHANNEL_LIST.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.CHANNEL_LIST_FULL.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.URL.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.URL_ARCHIVE.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.URL_SEEK.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.EPG.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.EPG_NO_DATABASE.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.EPG_SILENT.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.EPG3.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.EPG_CURRENT.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.VOD_GENRES.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.VOD_LIST.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.VOD_FILM_DATA.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.VOD_FILM_URL.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.SETTINGS_GET_BITRATE.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.SETTINGS_GET_CACHING.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.SETTINGS_GET_STREAM_SERVER.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.SETTINGS_GET_TIMESHIFT.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.SETTINGS_GET_TIMEZONE.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.FAVORITES_GET.ordinal()] = 24;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.EPG_SEARCH.ordinal()] = 25;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[RequestType.SETTINGS_SET_PARENT_CODE.ordinal()] = 26;
    } catch (NoSuchFieldError e) {}
    // The highest case number, 27; a new type gets 28 only if it is added here.
    try {
      switchMap[RequestType.SETTINGS_SET_STREAM_SERVER.ordinal()] = 27;
    } catch (NoSuchFieldError e) {}
  }
}
