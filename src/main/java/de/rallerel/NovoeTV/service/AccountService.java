/*
 * Keeps one shared account session for every screen. Each request method turns its arguments into
 * key/value pairs, and send builds a URL from the configured server address, the request type's
 * lower-cased name and the URL-encoded pairs, then hands it with the stored cookies to a
 * JsonPostTask. When the answer comes back, onRequestComplete keeps the task's cookies and checks
 * the error code. It then parses the answer into a fresh ChannelData, or into the cached channel
 * list, according to the request type, updates the account fields and caches, and passes the
 * result to the main callback and then to each added one. A successful login also asks for the
 * five settings lists.
 */
package de.rallerel.NovoeTV.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

import de.rallerel.NovoeTV.JsonPostTask;
import de.rallerel.NovoeTV.ProgramCallback;
import de.rallerel.NovoeTV.RequestType;

/**
 * The IPTV account service: one shared instance that sends every request to the account server
 * through JsonPostTask, keeps the session's cookies from one request to the next, turns each answer
 * into a ChannelData through ChannelData's own parsers and hands it to the current ProgramCallback
 * (and to the callbacks added beside it).
 */
public class AccountService {

    /** The setting that holds the account server's address. */
    public static final String SERVER_URL_KEY = "server_url";
    /** The default address of the account server: this machine. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    public static int checkCounter = 0;

    /**
     * Created by the first getInstance call and then kept in this static field, so every caller
     * shares its cookies, account fields and cached lists.
     */
    private static AccountService instance = null;

    private Context context = null;
    /**
     * The main listener, which deliver calls first; removeCallback clears it when the same object
     * is removed.
     */
    private ProgramCallback callback = null;
    /**
     * Extra listeners, which addCallback keeps free of duplicates; deliver walks a copy, so a
     * listener may add or remove listeners while it is being called.
     */
    private final ArrayList<ProgramCallback> callbacks = new ArrayList<ProgramCallback>();
    /**
     * Null until the first answer that carries cookies. After that, each task's cookies replace it
     * and go with every later request, so the login session carries over.
     */
    private CookieStore cookies = null;

    private String login = "";
    private String password = "";
    private boolean loggedIn = false;
    private String userId = "";
    private String packetName = "";
    private String packetExpiry = "";
    private boolean vodEnabled = false;
    private String baseUrl = "";
    private String prefix = "";
    private String parentalCode = "";
    /**
     * Holds the new code from changeParentalCode until its answer; only a successful answer copies
     * it into parentalCode.
     */
    private String pendingParentalCode = "";

    /**
     * The last channel list. requestList replays it without a request, and URL, search and
     * current-programme answers are parsed into this same object.
     */
    private ChannelData channelData = null;
    private ChannelData vodData = null;

    public static AccountService getInstance() {
        if (instance == null)
            instance = new AccountService();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCallback(ProgramCallback callback) {
        this.callback = callback;
    }

    public void addCallback(ProgramCallback callback) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(ProgramCallback callback) {
        callbacks.remove(callback);
        if (this.callback == callback)
            this.callback = null;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Cleared before sending, so it stays false until readAccount runs for a successful answer.
     */
    public void login() {
        loggedIn = false;
        send(RequestType.LOGIN, "login", login, "pass", password);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getUserId() {
        return userId;
    }

    public String getPacketName() {
        return packetName;
    }

    public String getPacketExpiry() {
        return packetExpiry;
    }

    public boolean isVodEnabled() {
        return vodEnabled;
    }

    /** The stream base URL that the account's channel URLs are relative to. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The address that VOD cover images are relative to. */
    public String getPrefix() {
        return prefix;
    }

    /** The channel data of the last channel list. */
    public ChannelData getChannelData() {
        return channelData;
    }

    /** The data of the last VOD film list. */
    public ChannelData getVodData() {
        return vodData;
    }

    public String getParentalCode() {
        return parentalCode;
    }

    public void setParentalCode(String code) {
        parentalCode = code;
    }

    /** The channel list; the server is asked again only on update or when there is none yet. */
    public void requestChannelList(boolean update) {
        requestList(RequestType.CHANNEL_LIST, update);
    }

    /** The channel list after a change of group; reload asks the server again. */
    public void requestChannelUpdate(boolean reload) {
        requestList(RequestType.UPDATE_CHANNEL_LIST, reload);
    }

    /**
     * With reload false and a list cached, no request is sent: the cached object is relabelled
     * with the new type and delivered at once, so listeners get the same instance again. Example:
     * requestChannelList(false) after one list answer delivers channelData with source type
     * CHANNEL_LIST and no network traffic.
     */
    private void requestList(RequestType type, boolean reload) {
        if (reload || channelData == null) {
            send(type);
        } else {
            channelData.setSourceType(type);
            deliver(channelData);
        }
    }

    public void searchEpg(String text) {
        send(RequestType.EPG_SEARCH, "text", text);
    }

    public void requestEpg(int channelId, long gmt) {
        send(RequestType.EPG, "cid", String.valueOf(channelId), "day", String.valueOf(gmt));
    }

    public void requestUrl(NovoeTVChannel channel, String code) {
        send(RequestType.URL, "cid", String.valueOf(channel.getChannelId()), "code", code);
    }

    /**
     * An unprotected channel always sends an empty code, whatever code is passed.
     */
    public void requestArchive(int channelId, long start, boolean isProtected, String code) {
        send(RequestType.URL_ARCHIVE, "cid", String.valueOf(channelId), "start", String.valueOf(start),
                "code", isProtected ? code : "");
    }

    public void addFavorite(int channelId) {
        // Adding and removing both go out as FAVORITES_GET and differ only in the key, add or
        // remove.
        send(RequestType.FAVORITES_GET, "add", String.valueOf(channelId));
    }

    public void removeFavorite(int channelId) {
        send(RequestType.FAVORITES_GET, "remove", String.valueOf(channelId));
    }

    /** Genres first: the VOD screen asks for the page of films when the genres have come. */
    public void requestFilms(String genre, String search) {
        send(RequestType.VOD_GENRES, "genre", genre, "search", search);
    }

    public void requestPage(String genre, int page, String search) {
        send(RequestType.VOD_LIST, "genre", genre, "page", String.valueOf(page), "search", search);
    }

    public void requestVodDetails(String filmId) {
        send(RequestType.VOD_FILM_DATA, "id", filmId);
    }

    public void loadFile(String fileId) {
        send(RequestType.VOD_FILM_URL, "id", fileId);
    }

    /** Changes the parental code; the old one must match on the server. */
    public void changeParentalCode(String newCode, String oldCode) {
        // Stored before the request. A failed answer returns before the switch, so parentalCode
        // keeps its old value.
        pendingParentalCode = newCode;
        send(RequestType.SETTINGS_SET_PARENT_CODE, "old", oldCode, "new", newCode);
    }

    public void changeSource(String serverId) {
        send(RequestType.SETTINGS_SET_STREAM_SERVER, "id", serverId);
    }

    /** The timezone, in minutes. */
    public void setTimezone(String timezone) {
        send(RequestType.SETTINGS_GET_TIMEZONE, "value", timezone);
    }

    public void setTimeshift(String timeshift) {
        send(RequestType.SETTINGS_GET_TIMESHIFT, "value", timeshift);
    }

    public void setCaching(String caching) {
        send(RequestType.SETTINGS_GET_CACHING, "value", caching);
    }

    public void setBitrate(String bitrate) {
        send(RequestType.SETTINGS_GET_BITRATE, "value", bitrate);
    }

    /** The account server's address (the setting SERVER_URL_KEY) that the next requests go to. */
    public void setServerUrl(String serverUrl) {
        // commit writes at once, so the next send already reads the new address; a context must
        // have been set first.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SERVER_URL_KEY, serverUrl).commit();
    }

    /** The stream address that the channels' URLs start with (getBaseUrl) until the next login. */
    public void setBaseUrl(String streamUrl) {
        baseUrl = streamUrl;
    }

    /** The address that the VOD covers are relative to (getPrefix) until the next login. */
    public void setPrefix(String coverPrefix) {
        prefix = coverPrefix;
    }

    /**
     * Falls back to DEFAULT_SERVER_URL when there is no context or no stored value. It adds a
     * trailing slash when one is missing, so send can append the type name directly.
     */
    private String getServerUrl() {
        String url = DEFAULT_SERVER_URL;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            url = prefs.getString(SERVER_URL_KEY, DEFAULT_SERVER_URL);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The URL is the server address plus the lower-cased enum name, followed by alternating keys
     * and values: "?" before the first pair, "&" between pairs, values URL-encoded as UTF-8, keys
     * as given. The i + 1 < length test drops an odd trailing element. Example: requestEpg(5,
     * 1000) gives the server address followed by epg?cid=5&day=1000. A null value makes URLEncoder
     * throw NullPointerException.
     */
    private void send(RequestType type, String... params) {
        StringBuilder url = new StringBuilder(getServerUrl()).append(type.name().toLowerCase(Locale.US));
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms always support UTF-8, so this branch is not expected to run; it only
            // turns the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        new JsonPostTask(this, type, url.toString()).send(cookies);
    }

    public void onRequestComplete(JsonPostTask task, JSONObject json) throws InterruptedException, JSONException {
        // Cookies are taken before anything else, so even a failed answer refreshes the session
        // for the next request.
        if (task.getCookies() != null)
            cookies = task.getCookies();
        RequestType type = task.getUrlType();
        ChannelData data = new ChannelData();
        data.setSourceType(type);
        // no answer or no JSON fails as STATE_FAILED; an answer fails with the error code it carries
        int errorCode = ProgramState.STATE_FAILED;
        if (json != null) {
            ValueParser error = new ValueParser();
            error.parseJson(json);
            // Zero means success; any other value takes the failure path below.
            errorCode = error.getValue();
        }
        // A failure is marked by enabled set to true, the error code stored in updateTime and the
        // server's message, or "", as the tag. For example, a refused archive request arrives with
        // enabled true and updateTime 5.
        if (errorCode != 0) {
            data.setEnabled(true);
            data.setUpdateTime(errorCode);
            if (json != null)
                data.setTag(json.optString("message", ""));
            if (type == RequestType.LOGIN)
                loggedIn = false;
            deliver(data);
            // Returning here skips the switch and requestSettings, so a failed login asks for no
            // settings lists.
            return;
        }
        // The branch is chosen by RequestTypeMap.switchMap's entry for the type's ordinal, not by
        // the RequestType value directly.
        switch (RequestTypeMap.switchMap[type.ordinal()]) {
            case 1:
                readAccount(json);
                break;
            case 2:
                // Clears the login flag and both caches, so the next list request with reload
                // false still goes to the server.
                loggedIn = false;
                channelData = null;
                vodData = null;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                data.loadGroups(json);
                // The new list replaces the cache; later requestList calls with reload false
                // replay this object.
                channelData = data;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                data.parseSchedule(json);
                break;
            case 7:
            case 8:
            case 9:
            case 18:
            case 14:
            case 25:
                // current programmes and search results belong to the channels of the last list, and the
                // channel that a URL is for is looked up there (audio or video)
                if (channelData != null) {
                    // These answers are parsed into the cached list itself, which getChannelData
                    // also returns, so its contents change in place. Without a cached list they go
                    // into the fresh object.
                    data = channelData;
                    data.setSourceType(type);
                }
                if (type == RequestType.EPG_CURRENT)
                    data.parseFavorites(json);
                else if (type == RequestType.EPG_SEARCH)
                    data.parseExtraChannels(json);
                else
                    data.parseSourceId(json);
                break;
            case 15:
                data.parsePromotions(json);
                break;
            case 16:
                data.parseSections(json);
                // Kept for getVodData until the next answer of this kind replaces it.
                vodData = data;
                break;
            case 17:
                data.parseAd(json);
                break;
            case 19:
                data.parseBitrates(json);
                break;
            case 20:
                data.parseCachingValues(json);
                break;
            case 21:
                data.parseServers(json);
                break;
            case 22:
                data.parseTimeshifts(json);
                break;
            case 23:
                data.parseTimezone(json);
                break;
            case 26:
                // Reached only on success, so the code sent by changeParentalCode becomes current
                // only after the server has accepted it.
                parentalCode = pendingParentalCode;
                // kept for the next start, where the channel screen takes it over the login's
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("parental_code", parentalCode).commit();
                break;
            default:
                break;
        }
        // Every successful answer is delivered, including types that parse nothing, so listeners
        // still learn which request finished.
        deliver(data);
        // The login result is delivered before the settings requests go out.
        if (type == RequestType.LOGIN)
            requestSettings();
    }

    /**
     * A missing "account" object is read as an empty one, so every field falls back to "" or false
     * while loggedIn is still set to true.
     */
    private void readAccount(JSONObject json) {
        JSONObject account = json.optJSONObject("account");
        if (account == null)
            account = new JSONObject();
        userId = account.optString("user_id", "");
        packetName = account.optString("packet_name", "");
        packetExpiry = account.optString("packet_expire", "");
        vodEnabled = account.optBoolean("vod", false);
        baseUrl = account.optString("stream_url", "");
        prefix = account.optString("vod_prefix", "");
        parentalCode = account.optString("parental_code", "");
        loggedIn = true;
    }

    /** The lists that the Settings screen offers come from the server after each login. */
    private void requestSettings() {
        // The five requests are sent one after another without waiting for answers, each with the
        // cookies held at that moment.
        send(RequestType.SETTINGS_GET_STREAM_SERVER);
        send(RequestType.SETTINGS_GET_TIMEZONE);
        send(RequestType.SETTINGS_GET_BITRATE);
        send(RequestType.SETTINGS_GET_CACHING);
        send(RequestType.SETTINGS_GET_TIMESHIFT);
    }

    /**
     * The main callback goes first. Added listeners follow, skipping the main one, so an object
     * both set and added is called only once.
     */
    private void deliver(ChannelData data) {
        if (callback != null)
            callback.accept(data);
        for (ProgramCallback added : new ArrayList<ProgramCallback>(callbacks))
            if (added != callback)
                added.accept(data);
    }
}
