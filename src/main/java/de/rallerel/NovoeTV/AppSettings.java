/*
 * Gathers the app's static helpers: typed reads and writes of default SharedPreferences values,
 * localized labels cached in public static fields, date and duration formatting, device and
 * package checks, and string encoding around Crypter. Almost every preference key, regex, format
 * pattern and charset name comes from the private stringTable, which the static initializer fills
 * once at class load before any method can run. The label fields stay null until the constructor
 * clears them or a load method fills them. applyLanguage changes the resource configuration and
 * then reloads only the favorites and all-groups labels, so other labels keep their old language
 * until their load methods run again.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import de.rallerel.NovoeTV.service.ListCache;

import org.videolan.libvlc.LibVlcUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All behaviour is static; an instance matters only because its constructor resets the shared
 * label fields.
 */
public class AppSettings{

    public static final int pageSize=35;
    public static final int pageLimit=5;
    public static final int stepSize=1;
    public static final int unitStep=1;
    public static final int thirtyCode=30;
    /**
     * 1200000 ms is 20 minutes.
     */
    public static final int oneTwoMillis=1200000;

    /**
     * Holds the 44 strings built in the static initializer; private, so only this class indexes
     * it, and the index chosen in each method picks the key, pattern or format it uses.
     */
    private static final String[] stringTable;
    public static final String stringT;
    public static final String stringJ;
    public static final String stringX;
    public static final String stringAb;
    public static final String stringIb;
    public static final String stringH;
    /**
     * These three values are case labels in toProgramOrder and getRefreshIntervalMs, so they must
     * stay compile-time constants for the switches to compile.
     */
    static final int zeroLevel = 0;
    static final int flagOne = 1;
    static final int optionTwo = 2;
    /**
     * Shared by every caller; null before the constructor or the matching load method runs, empty
     * right after the constructor.
     */
    public static String allGroupsLabel;
    public static String lastVodItems;
    public static String lastVodSearch;
    public static String favorites;
    public static String searchInEpgLabel;
    public static String vodLabel;
    public static String backToTvModeLabel;
    public static String epgEmptyLabel;
    public static String favoritePrograms;

    public static String vodSearchLabel;

    /**
     * Nine consecutive distinct values, 5668 through 5676.
     */
    public static final int requestCodeMain = 5668;
    public static final int requestCodeSearch = 5669;
    public static final int requestCodePlayer = 5670;
    public static final int requestCodeVod = 5671;
    public static final int requestCodeChannel = 5672;
    public static final int requestCodeFav = 5673;
    public static final int requestCodeSettings = 5674;
    public static final int requestCodeSync = 5675;
    public static final int requestCodeEpg = 5676;
    /**
     * 60000 ms is one minute.
     */
    public static final int defaultTimeoutMs = 60000;

    public static final int gridColumns = 6;
    public static final int maxRetries = 3;

    /**
     * Defaults to false; when true, applyLanguage ignores the requested language and uses the
     * device default, and deleteRecursive also calls delete on each subdirectory after recursing
     * into it.
     */
    public static boolean skipFlag;

    // Default colors array
    public static String[] colorNames;

    /**
     * Because the fields are static, constructing any instance clears labels that earlier load
     * calls set.
     */
    public AppSettings(){
        allGroupsLabel ="";
        lastVodItems="";
        lastVodSearch="";
        favorites="";
        searchInEpgLabel="";
        vodLabel="";
        backToTvModeLabel="";
        epgEmptyLabel="";
        favoritePrograms="";
        vodSearchLabel="";

    }

    public static final int zeroCode = 0;
    public static final int fourCode = 4;
    public static final int twoCode = 2;
    public static final int oneCode = 1;
    public static final int fiveCode = 5;
    public static final int nineCode = 9;
    public static final int tenCode = 10;
    public static final int eightCode = 8;
    public static final int sixCode = 6;
    public static final int sevenCode = 7;
    public static final int elevenCode = 11;
    public static final int threeCode = 3;
    public static final int thirtyFourCode = 34;
    public static final int thirtyThreeCode = 33;
    public static final int fiveStep = 5;
    public static final int fiveLevel = 5;
    public static final int sevenLevel = 7;
    public static final int sixLevel = 6;
    public static final int fourStep = 4;
    public static final int fourLevel = 4;
    public static final int threeLevel = 3;
    public static final int twoLevel = 2;
    public static final int optionCountTwo = 2;

    /**
     * Reads the key at index 32, the same key saveFilter writes; an empty string means nothing was
     * saved.
     */
    public static String getSavedFilter(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(stringTable[32], "");
    }
    /**
     * DateFormatSymbols.getWeekdays returns eight entries with index 0 empty, so Calendar.SUNDAY
     * (1) through Calendar.SATURDAY (7) map to names; for example dow 2 in an English locale gives
     * Monday, an index of 8 or more gives an empty string, and a negative index throws.
     */
    public static String getWeekdayName(int dow, Locale locale) {
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        String[] weekdays = dfs.getWeekdays();
        return dow < weekdays.length ? weekdays[dow] : "";
    }
    public static String getSavedQuery(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(stringTable[3], "");
    }

    /**
     * commit writes synchronously and its boolean result is ignored here, as in the other save
     * methods except saveLastSync.
     */
    public static void saveQuery(String query, Context c) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putString(stringTable[3], query);
        editor.commit();
    }
    public static void saveFilter(Context context, String filter) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(stringTable[32], filter);
        editor.commit();
    }
    /**
     * Paired with getGroupIndex, which returns -1 when this was never called.
     */
    public static void saveGroupIndex(Context context, int index)
    {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        localEditor.putInt(stringTable[19], index);
        localEditor.commit();
    }
    /**
     * Writes the key at index 30, which isSearchHistoryEnabled reads back with a default of false.
     */
    public static void saveAutoPlay(boolean stringAutoStartEnabled, Context context)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(stringTable[30], stringAutoStartEnabled);
        editor.commit();
    }
    /**
     * Throws Resources.NotFoundException for an unknown id and resolves against the context's
     * current configuration, so results follow the last applyLanguage call.
     */
    public static String getStringResource(Context context, int resourceId)
    {
        return context.getResources().getString(resourceId);
    }
    /**
     * An empty string is returned as is; otherwise the text is trimmed and every match of the
     * regular expression at index 22 is removed, and a null argument throws at the equals call.
     */
    public static String cleanText(String paramString)
    {
        if (paramString.equals(""))
            return paramString;
        return paramString.trim().replaceAll(stringTable[22], "");
    }
    public static void saveSortIndex(int paramInt, Context paramContext)
    {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        localEditor.putInt(stringTable[2], paramInt);
        localEditor.commit();
    }
    /**
     * Shares the key at index 28 with saveSelectedPosition; 0 when unset.
     */
    public static int getSelectedPosition(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(stringTable[28], 0);
    }
    public static int getSortIndex(Context paramContext)
    {
        // -1 signals that no sort index was saved; this key at index 2 is not the one getSortOrder
        // reads.
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt(stringTable[2], -1);
    }
    public static void saveLastUpdate(long lastSaveTime, Context context)
    {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        localEditor.putLong(stringTable[1], lastSaveTime);
        localEditor.commit();
    }
    /**
     * When nothing was saved the current time is returned, so a missing value looks like a save
     * made just now.
     */
    public static long getLastSaveTime(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(stringTable[1], System.currentTimeMillis());
    }
    public static void saveStoredCount(Context paramContext, int paramInt)
    {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        localEditor.putInt(stringTable[11], paramInt);
        localEditor.commit();
    }
    /**
     * The string is turned into bytes in the charset named at index 38; if that charset is
     * unsupported the stack trace is printed and arrayOfByte stays null when passed to
     * Crypter.encode. The three regex replacements then run in order, so each later pattern sees
     * the output of the earlier ones.
     */
    public static String encryptString(String paramString)
    {
        byte[] arrayOfByte = null;
        try
        {
            arrayOfByte = paramString.getBytes(stringTable[38]);
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException1)
        {
            localUnsupportedEncodingException1.printStackTrace();
        }
        return Crypter.encode(arrayOfByte).replaceAll(stringTable[41], stringTable[37]).replaceAll(stringTable[42], stringTable[35]).replaceAll(stringTable[40], stringTable[36]);
    }
    /**
     * Returns the node value of the first child that is not an element, such as a text node, or an
     * empty string when every child is an element or there are none; text split over several nodes
     * yields only its first piece.
     */
    public static String getNodeText(String nodeName, Element element)
    {
        String value = "";
        NodeList children = element.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE)
            {
                value = child.getNodeValue();
                break;
            }
        }
        return value;
    }
    public static String decryptString(String s)
    {
        String decryptedString = null;
        s.replaceAll(stringTable[37], "");
        s.replaceAll(stringTable[35], "");
        // Only this result, with matches of the pattern at index 36 removed, goes to
        // Crypter.decode.
        String stripped = s.replaceAll(stringTable[36], "");
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = Crypter.decode(stripped);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Bytes are read back in the same charset as encryptString uses; if that charset is
            // unsupported the method returns null.
            decryptedString = new String(arrayOfByte, stringTable[38]);
        } catch (UnsupportedEncodingException localException2) {
            localException2.printStackTrace();
        }
        return decryptedString;
    }
    /**
     * The argument is in seconds; for example 90000 becomes 90,000,000 ms and is then cut back to
     * the start of its day by startOfDay.
     */
    public static Date toDate(long timestamp)
    {
        long millis = 1000L * timestamp;
        Date valueDate = new Date(millis);
        return startOfDay(valueDate);
    }
    /**
     * Asks PackageManager.hasSystemFeature for the feature name at index 43.
     */
    public static boolean hasLeanbackFeature(Context context)
    {
        return context.getPackageManager().hasSystemFeature(stringTable[43]);
    }
    /**
     * Uses the time zone named at index 20; TimeZone.getTimeZone falls back to GMT for an unknown
     * ID. A fresh Calendar is built per call, and clearing hour, minute, second and millisecond
     * gives midnight of that day in that zone.
     */
    public static Date startOfDay(Date date)
    {
        TimeZone gmtTimeZone = TimeZone.getTimeZone(stringTable[20]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(gmtTimeZone);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
    public static void saveSelectedPosition(int index, Context context)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(stringTable[28], index);
        editor.commit();
    }
    public static void loadVodLabel(Context context)
    {
        // Like the other load methods, this stores one resource string in its static field; only
        // favorites and the all-groups label are refreshed by applyLanguage.
        vodLabel = getStringResource(context, R.string.vod);
    }
    public static void loadVodLastSearch(Context context)
    {
        lastVodSearch = getStringResource(context, R.string.vod_last_search_items);
    }
    public static void loadEpgEmptyLabel(Context context)
    {
        epgEmptyLabel = getStringResource(context, R.string.epg_empty);
    }
    public static String getDeviceModel()
    {
        // Removes every match of the pattern at index 12 from the device model string.
        return Build.MODEL.replaceAll(stringTable[12], "");
    }
    public static boolean isLegacyMode(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(stringTable[17], false);
    }
    public static boolean isOverlayEnabled(Context context)
    {
        // Unlike most boolean settings here, this one and isAnimationEnabled default to true when
        // unset.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(stringTable[29], true);
    }
    public static void loadVodItemsLabel(Context context)
    {
        lastVodItems = getStringResource(context, R.string.vod_last_items);
    }

    public static void loadSearchInEpgLabel(Context context)
    {
        searchInEpgLabel = getStringResource(context, R.string.search_in_epg);
    }

    public static void loadVodSearchLabel(Context context)
    {
        vodSearchLabel = getStringResource(context, R.string.vod_search);
    }

    public static void loadFavorites(Context context)
    {
        favorites = getStringResource(context, R.string.favorites);
    }
    public static void loadFavoritePrograms(Context context)
    {
        favoritePrograms = getStringResource(context, R.string.fav_programs);
    }
    public static boolean isAnimationEnabled(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(stringTable[18], true);
    }
    public static boolean isSearchHistoryEnabled(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(stringTable[30], false);
    }

    /**
     * Returns commit's result, so the caller can tell whether the sync time was stored.
     */
    public static boolean saveLastSync(long lastSyncTimeOf, Context context)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(stringTable[16], lastSyncTimeOf);
        return editor.commit();
    }
    public static long getLastSyncTime(Context context)
    {
        // Defaults to 0 when never synced, the opposite choice to getLastSaveTime, which defaults
        // to now.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(stringTable[16], 0);
    }
    public static void loadAllGroupsLabel(Context context)
    {
        allGroupsLabel = getStringResource(context, R.string.all_groups);
    }

    /**
     * Returns -1 when the own package cannot be found; the stack trace is printed in that case.
     */
    public static int getAppVersionCode(Context context)
    {
        int versionCode = -1;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null)
            versionCode = packageInfo.versionCode;
        return versionCode;
    }

    /**
     * Returns an empty string when the package lookup fails, with the exception dropped silently.
     */
    public static String getAppVersionName(Context context)
    {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
        return versionName;
    }

    public static void loadBackToTvLabel(Context context)
    {
        backToTvModeLabel = getStringResource(context, R.string.back_to_tv_mode);
    }
    /**
     * getActiveNetworkInfo returns null when there is no default network, which gives false here,
     * as does a network that exists but is not connected.
     */
    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(stringTable[14]);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected()))
            return true;
        return false;
    }
    /**
     * Builds an intent from the action at index 25 and the MIME type at index 24 and counts
     * matching activities; MATCH_DEFAULT_ONLY keeps only those that accept the default category,
     * so 0 means no handler could be started implicitly.
     */
    public static int countVideoPlayerApps(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent videoIntent = new Intent(stringTable[25]);
        videoIntent.setType(stringTable[24]);
        return packageManager.queryIntentActivities(videoIntent, PackageManager.MATCH_DEFAULT_ONLY).size();
    }
    public static boolean isMxPlayerFreeInstalled(Context context)
    {
        // Checks one fixed package name through isPackageInstalled; isMxPlayerProInstalled does
        // the same for a second name.
        return isPackageInstalled(context, "com.mxtech.videoplayer.ad");
    }
    public static boolean isMxPlayerProInstalled(Context context)
    {
        return isPackageInstalled(context, "com.mxtech.videoplayer.pro");
    }
    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is turned into
     * false; flags 0 requests no extra package details.
     */
    private static boolean isPackageInstalled(Context context, String packageName)
    {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public static boolean isFullscreenEnabled(Context context){
        // Reads the key at index 9, the same key saveNotificationsEnabled writes.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(stringTable[9], false);
    }
    public static void saveNotificationsEnabled(boolean bMode, Context context)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(stringTable[9], bMode);
        editor.commit();
    }

    /**
     * Two remaps run in sequence, so the second check sees the result of the first; a null
     * language throws at the first equals.
     */
    public static void applyLanguage(Context context, String language)
    {
        if (language.equals(stringTable[5]))
            language = stringTable[7];
        if (language.equals(stringTable[4]))
            language = stringTable[6];
        // The new Configuration carries only the locale, and updateConfiguration applies it to
        // this context's resources; an empty language falls back to the device default.
        Configuration config = new Configuration();
        if (!TextUtils.isEmpty(language))
        {
            config.locale = new Locale(language);
            if (skipFlag)
                config.locale = Locale.getDefault();
        }
        else
        {
            config.locale = Locale.getDefault();
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        // Reloading these two labels here keeps them in the newly applied language.
        loadFavorites(context);
        loadAllGroupsLabel(context);
    }
    public static boolean isMxPlayerEnabled(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(stringTable[10], false);
    }
    /**
     * Theme index 0, 1 and 2 select the three styles; any other value leaves the current theme.
     * Context.setTheme affects only views inflated after the call.
     */
    public static void applyTheme(Context context)
    {
        int themeIndex = getThemeIndex(context);
        switch (themeIndex) {
            case 0:
                context.setTheme(R.style.Theme_Normal);
                break;

            case 1:
                context.setTheme(R.style.Theme_Large);
                break;

            case 2:
                context.setTheme(R.style.Theme_VeryLarge);
                break;
        }
    }
    public static void applyStoredLocale(Context context)
    {
        // Combines getLanguagePref and applyLanguage, so the stored value passes through the same
        // remapping.
        String storedLanguage = getLanguagePref(context);
        applyLanguage(context, storedLanguage);
    }
    public static String getLanguagePref(Context context)
    {
        // Defaults to the string at index 4, while getLocale defaults to index 5; both are
        // remapped before use.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(stringTable[8], stringTable[4]);
    }
    /**
     * Repeats the remapping in applyLanguage and normalizeLanguage; the three copies must stay in
     * step or locales will differ between callers.
     */
    public static Locale getLocale(Context context)
    {
        String lang = PreferenceManager.getDefaultSharedPreferences(context).getString(stringTable[8], stringTable[5]);
        if (lang.equals(stringTable[5]))
            lang = stringTable[7];
        if (lang.equals(stringTable[4]))
            lang = stringTable[6];
        return new Locale(lang);
    }
    /**
     * Returns 0 when the value at index 15 is missing or empty and 2 otherwise; showTextToast adds
     * this number to its text size.
     */
    public static int getThemeIndex(Context context){
        int i;
        String themeName = PreferenceManager.getDefaultSharedPreferences(context).getString(stringTable[15], "");
        if (!themeName.equals("")) {
            if (!themeName.equals("")) {
                i =  2;
            } else{
                i = 1;
            }
        } else{
            i = 0;
        }
        return i;
    }
    public static long getServerTimeOffset()
    {
        TimeZone zone = TimeZone.getDefault();
        String timezoneString = ListCache. getInstance().getTimezone();
        // The cached time zone string is parsed as minutes and converted to milliseconds, then the
        // device's raw offset, which leaves out daylight saving, is subtracted. For example "180"
        // gives 10,800,000 ms; with a raw offset of 3,600,000 the result is 7,200,000. A
        // non-numeric string makes Long.valueOf throw NumberFormatException.
        return Long.valueOf(timezoneString) * 60 * 1000 - zone.getRawOffset();
    }
    /**
     * Codes 0 to 4 map to the five orders; any other code, including -1 from an unset preference,
     * gives NO_ORDER.
     */
    public static ProgramOrder toProgramOrder(int orderCode){

        ProgramOrder order = ProgramOrder.NO_ORDER;
        switch (orderCode) {
            case zeroLevel:
                order = ProgramOrder.NO_ORDER;
                break;

            case flagOne:
                order = ProgramOrder.ORDER_BY_BEGIN_ASC;
                break;

            case optionTwo:
                order = ProgramOrder.ORDER_BY_BEGIN_DESC;
                break;

            case threeCode:
                order = ProgramOrder.ORDER_BY_CHANNEL_NAME_ASC;
                break;

            case fourLevel:
                order = ProgramOrder.ORDER_BY_CHANNEL_NAME_DESC;
                break;
        }
        return order;
    }

    public static ProgramOrder getSortOrder(Context context)
    {
        // Reads the key at index 27 with default -1, so an unset value yields NO_ORDER.
        return toProgramOrder(PreferenceManager.getDefaultSharedPreferences(context).getInt(stringTable[27], -1));
    }

    /**
     * Starts from VLC and applies the checks in sequence, so the last matching check wins before
     * the version and CPU test.
     */
    public static ChannelState getPlayerType(Context context){

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        String stringTypePlayer = sharedPreferences.getString(stringTable[34], "");
        ChannelState playerType  = ChannelState.VLC;
        if(stringTypePlayer.equals(""))
            playerType = ChannelState.NATIVE;
        if(stringTypePlayer.equals(""))
            playerType = ChannelState.VLC;
        if(stringTypePlayer.equals(""))
            playerType = ChannelState.P2P;
        // P2P needs a newer Android version and no MIPS CPU
        if(playerType == ChannelState.P2P && ((Build.VERSION.SDK_INT <= 16) || LibVlcUtil.getMachineSpecs().hasMips))
            playerType = ChannelState.NATIVE;
        return playerType;
    }

    /**
     * Reads the key at index 21; the else-if chain lets the first match win, and this method never
     * returns P2P.
     */
    public static ChannelState getFallbackPlayerType(Context context){

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        String stringTypePlayer = sharedPreferences.getString(stringTable[21], "");
        ChannelState fallbackPlType  = ChannelState.VLC;
        if(stringTypePlayer.equals(""))
            fallbackPlType = ChannelState.NATIVE;
        else if(stringTypePlayer.equals(""))
            fallbackPlType = ChannelState.VLC;
        return fallbackPlType;
    }

    public static int getDefaultColor()
    {
        // Color.parseColor throws IllegalArgumentException if the string at index 33 is not a
        // valid color.
        return Color.parseColor(stringTable[33]);
    }

    public static int getStoredCount(Context paramContext)
    {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt(stringTable[11], 0);
    }

    public static int getGroupIndex(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(stringTable[19], -1);
    }

    public static boolean isStartWithFavorites(Context context)
    {
        // This key and the one in isStartWithLastGroup are written literally rather than taken
        // from stringTable; both default to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("start_with_favorites", false);
    }

    public static boolean isStartWithLastGroup(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("start_with_last_group", false);
    }

    public static long getRefreshIntervalMs(Context context)
    {
        // The interval is stored as a string; an empty or non-numeric value parses to index 0.
        String intervalStr = PreferenceManager.getDefaultSharedPreferences(context).getString(stringTable[13], "");
        int intervalIndex = 0;
        try {
            intervalIndex = Integer.parseInt(intervalStr);
        } catch (NumberFormatException ignored) {
        }
        long multiplierMinutes = 2;
        // Index 0 to 3 map to 2, 3, 4 and 5 minutes, and any other index keeps 2; for example "3"
        // gives 5 * 60 * 1000 = 300000 ms.
        switch (intervalIndex) {
            case zeroLevel:
                multiplierMinutes = 2;
                break;

            case flagOne:
                multiplierMinutes = 3;
                break;

            case optionTwo:
                multiplierMinutes = 4;
                break;

            case threeCode:
                multiplierMinutes = 5;
                break;

        }
        return multiplierMinutes * 60 * 1000;
    }

    /**
     * A missing path skips straight to the final delete, which then returns false. listFiles
     * returns null for a plain file, which is deleted directly. In a directory, files are deleted
     * and subdirectories recursed into, each recursion ending by deleting that subdirectory
     * itself; child failures are ignored, so the result reports only whether the top path was
     * deleted.
     */
    public static boolean deleteRecursive(File paramFile)
    {
        if (paramFile.exists())
        {
            File[] arrayOfFile = paramFile.listFiles();
            if (arrayOfFile == null)
                return paramFile.delete();
            for (int i = 0; ; i++)
            {
                if (i >= arrayOfFile.length)
                    break;
                if (arrayOfFile[i].isDirectory())
                {
                    deleteRecursive(arrayOfFile[i]);
                    if (skipFlag)
                        arrayOfFile[i].delete();
                }
                else
                {
                    arrayOfFile[i].delete();
                }
            }
        }
        return paramFile.delete();
    }

    public static void showTextToast(Context context, String text, int duration)
    {
        Toast localToast = Toast.makeText(context, text, duration);
        ((TextView)((LinearLayout)localToast.getView()).getChildAt(0)).setTextSize(20 + getThemeIndex(context));
        localToast.show();
    }

    /**
     * Applies the same two remaps as applyLanguage and getLocale, and returns the input unchanged
     * when neither matches.
     */
    public static String normalizeLanguage(String language)
    {
        if (language.equals(stringTable[5]))
            language = stringTable[7];
        if (language.equals(stringTable[4]))
            language = stringTable[6];
        return language;
    }

    /**
     * An index past the 16 entries, or an entry Color.parseColor rejects, yields black; a negative
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static int parseColorAt(int paramInt)
    {
        int i = Color.BLACK;
        if (paramInt < colorNames.length)
        {
            try
            {
                i = Color.parseColor(colorNames[paramInt]);
            }
            catch (IllegalArgumentException localIllegalArgumentException) {}
            catch (StringIndexOutOfBoundsException localStringIndexOutOfBoundsException) {}
        }
        return i;
    }

    public static long sumValues(long first, long second, long third)
    {
        // Plain long addition; an overflow wraps silently.
        return first + second + third;
    }

    public static String getAppVersionLabel(Context context){
        // Fills the format pattern at index 31 with the app name and the version name, which is
        // empty if the package lookup failed.
        return String.format(stringTable[31], context.getResources() .getString(R.string.app_name), getAppVersionName(context));
    }

    public static boolean hasPendingUpdate(Context context){
        PreferenceManager.getDefaultSharedPreferences(context);
        return  false;
    }

    public static boolean isExtraFeatureEnabled(Context context){
        return false;
    }

    public static void saveStoredIndex(int index, Context context)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Shares the key at index 0 with getStoredIndex, which returns 0 when unset.
        editor.putInt(stringTable[0],index);
        editor.commit();
    }
    public static int getStoredIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(stringTable[0], 0);
    }

    public static boolean isWithinLastMonth(long timestamp) {
        long currentTime = System.currentTimeMillis();
        // 30*24*60*60 is 2,592,000, which fits in an int, and the multiplication by 1000L then
        // runs in long, giving 2,592,000,000 ms without overflow.
        long oneMonthAgo = currentTime - 30 * 24 * 60 * 60 * 1000L; // one month ago
        long bufferTime = currentTime - 900L;
        long timestampInMillis = timestamp * 1000;
        // The timestamp is in seconds; it passes only if it lies between 30 days ago and 900 ms
        // before now, so future times are rejected.
        return timestampInMillis >= oneMonthAgo && timestampInMillis <= bufferTime;
    }

    public static String formatDateTime(long timestamp) {
        // Seconds become milliseconds; the pattern at index 39 is formatted in the default time
        // zone and locale, and a new SimpleDateFormat per call avoids sharing its unsynchronized
        // state.
        Date date = new Date(timestamp * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat(stringTable[39]);
        dateFormat.setCalendar(cal);
        return dateFormat.format(date);
    }

    /**
     * The absolute value is taken first, then split by division and remainder; for example 90061
     * seconds gives 1 day, 1 hour, 1 minute and 1 second.
     */
    public static String formatDuration(long seconds) {
        String duration = "";
        seconds = Math.abs(seconds);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        seconds = seconds % 60;
        minutes = minutes % 60;
        hours = hours % 24;

        String ssString = String.valueOf(seconds);
        String mmString = String.valueOf(minutes);
        String hhString = String.valueOf(hours);
        if (seconds < 10) {
            ssString = "" + seconds;
        }
        if (minutes < 10) {
            mmString = "" + minutes;
        }
        if (hours < 10) {
            hhString = "" + hours;
        }

        // Days appear only when positive, followed by the suffix at index 23; the hour part is
        // left out when zero, while minutes and seconds are always appended.
        if (days > 0) {
            duration += days + stringTable[23];
        }

        if (hours > 0) {
            duration += hhString + "";
        }

        duration += mmString + "";
        duration += ssString;

        return duration;
    }
    public static String formatRemainingMinutes(long startSec, long endSec) {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(new Date(System.currentTimeMillis()).getTime());
        startSec = startSec + offset / 1000;
        // The offset is added to both the end time and the current time, so it cancels apart from
        // integer-division rounding, leaving roughly the seconds from now until endSec.
        endSec = endSec + offset / 1000 - (System.currentTimeMillis() +
                offset) / 1000;

        // A show that has already ended clamps to 0 instead of a negative count.
        if (endSec < 0) {
            endSec = 0;
        }
        // Integer division truncates, so 150 seconds left reports 2 minutes, formatted with the
        // pattern at index 26.
        long minutes = endSec / 60;
        return String.format(stringTable[26], minutes);
    }
    // XOR-decodes an obfuscated string with a five-value key
    private static String decodeChars(char[] s){
        for (int i =0, n = s.length; n>i; i++)
        {
            int decodeBase;
            switch(i%5)
            {
                case 0:
                    decodeBase =99;
                    break;
                case 1:
                    decodeBase =117;
                    break;
                case 2:
                    decodeBase =31;
                    break;
                case 3:
                    decodeBase =21;
                    break;
                default:
                    decodeBase =92;
            }
            // The array is changed in place, so the buffer passed in no longer holds its earlier
            // content.
            s[i] = ((char)(decodeBase ^ s[i]));
        }
        // intern returns the shared canonical instance for equal strings.
        return new String(s).intern();
    }

    /**
     * Arrays of length 0 or at least 2 are returned unchanged; a single character is first XORed
     * with 92, and decodeChars then XORs that same position again.
     */
    private static char[] toCharBuffer(String s){
        char[] buf= s.toCharArray();
        if (2<=buf.length || buf.length == 0)
            return buf;
        buf[0]^=92;
        return buf;
    }
    static{
        String[] arrayOfString = new String[44];
        stringT =decodeChars(toCharBuffer(""));
        stringJ =decodeChars(toCharBuffer(""));
        stringX =decodeChars(toCharBuffer(""));
        stringAb =decodeChars(toCharBuffer(""));
        stringIb =decodeChars(toCharBuffer(""));
        stringH =decodeChars(toCharBuffer(""));
        arrayOfString[0] =decodeChars(toCharBuffer(""));
        arrayOfString[1] =decodeChars(toCharBuffer(""));
        arrayOfString[2] =decodeChars(toCharBuffer(""));
        arrayOfString[3] =decodeChars(toCharBuffer(""));
        arrayOfString[4] =decodeChars(toCharBuffer(""));
        arrayOfString[5] =decodeChars(toCharBuffer(""));
        arrayOfString[6] =decodeChars(toCharBuffer(""));
        arrayOfString[7] =decodeChars(toCharBuffer(""));
        arrayOfString[8] =decodeChars(toCharBuffer(""));
        arrayOfString[9] =decodeChars(toCharBuffer(""));
        arrayOfString[10] =decodeChars(toCharBuffer(""));
        arrayOfString[11] =decodeChars(toCharBuffer(""));
        arrayOfString[12] =decodeChars(toCharBuffer(""));
        arrayOfString[13] =decodeChars(toCharBuffer(""));
        arrayOfString[14] =decodeChars(toCharBuffer(""));
        arrayOfString[15] =decodeChars(toCharBuffer(""));
        arrayOfString[16] =decodeChars(toCharBuffer(""));
        arrayOfString[17] =decodeChars(toCharBuffer(""));
        arrayOfString[18] =decodeChars(toCharBuffer(""));
        arrayOfString[19] =decodeChars(toCharBuffer(""));
        arrayOfString[20] =decodeChars(toCharBuffer(""));
        arrayOfString[21] =decodeChars(toCharBuffer(""));
        arrayOfString[22] =decodeChars(toCharBuffer(""));
        arrayOfString[23] =decodeChars(toCharBuffer(""));
        arrayOfString[24] =decodeChars(toCharBuffer(""));
        arrayOfString[25] =decodeChars(toCharBuffer(""));
        arrayOfString[26] =decodeChars(toCharBuffer(""));
        arrayOfString[27] =decodeChars(toCharBuffer(""));
        arrayOfString[28] =decodeChars(toCharBuffer(""));
        arrayOfString[29] =decodeChars(toCharBuffer(""));
        arrayOfString[30] =decodeChars(toCharBuffer(""));
        arrayOfString[31] =decodeChars(toCharBuffer(""));
        arrayOfString[32] =decodeChars(toCharBuffer(""));
        arrayOfString[33] =decodeChars(toCharBuffer(""));
        arrayOfString[34] =decodeChars(toCharBuffer(""));
        arrayOfString[35] =decodeChars(toCharBuffer(""));
        arrayOfString[36] =decodeChars(toCharBuffer(""));
        arrayOfString[37] =decodeChars(toCharBuffer(""));
        arrayOfString[38] =decodeChars(toCharBuffer(""));
        arrayOfString[39] =decodeChars(toCharBuffer(""));
        arrayOfString[40] =decodeChars(toCharBuffer(""));
        arrayOfString[41] =decodeChars(toCharBuffer(""));
        arrayOfString[42] =decodeChars(toCharBuffer(""));
        arrayOfString[43] =decodeChars(toCharBuffer(""));
        // stringTable is final, so this single assignment happens only after all 44 entries are
        // built.
        stringTable = arrayOfString;
        // Sixteen entries, so parseColorAt accepts indices 0 through 15.
        colorNames = new String[]{decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")) };
    }

}
