/*
 * Stand-in for the IPTV account server that NovoeTV's AccountService talks to. It is not the provider's
 * server: a small HTTP server on 127.0.0.1 that keeps accounts, channel groups, the programme guide,
 * favourites and VOD in the JSON files of stubs/server/data, checks each login against the accounts,
 * keeps each session's favourites, parental code and settings, and computes every answer from the request.
 *
 * Requests are HTTP POSTs to /<request type in lower case>?<parameters>, as AccountService sends them.
 * The app reads the answers through ChannelData's parsers, whose JSON keys are hidden (empty) in this
 * tree, so the answers use the empty key "" where those parsers read; the fields that AccountService
 * itself reads (account, message) have plain names. An error answer is {"": {"": code}, "message": text}.
 *
 * Start: mvn -q test-compile, then java -cp <test class path> iptvstub.IptvServer [port] [data folder];
 * the tests and the start command (NovoeTVStart) start it in their own JVM.
 */
package iptvstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IptvServer {

    public static final int ERROR_LOGIN = 11;
    public static final int ERROR_NO_SESSION = 12;
    public static final int ERROR_PARENTAL_CODE = 5;
    public static final int ERROR_NOT_FOUND = 6;
    public static final int ERROR_FAVORITES_FULL = 4;

    private static final String KEY = "";
    private static final long DAY = 24 * 3600;

    private final JSONArray accounts;
    private final JSONObject channels;
    private final JSONObject epg;
    private final JSONObject vod;
    private final JSONObject settings;
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private HttpServer server;

    /** What the server keeps for one logged-in client. */
    static class Session {
        JSONObject account;
        List<Integer> favorites = new ArrayList<Integer>();
        String parentalCode;
        String streamServer;
        Map<String, String> selected = new HashMap<String, String>();
    }

    public IptvServer(File dataDir) throws IOException, JSONException {
        accounts = new JSONArray(read(new File(dataDir, "accounts.json")));
        channels = new JSONObject(read(new File(dataDir, "channels.json")));
        epg = new JSONObject(read(new File(dataDir, "epg.json")));
        vod = new JSONObject(read(new File(dataDir, "vod.json")));
        settings = new JSONObject(read(new File(dataDir, "settings.json")));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        IptvServer stub = new IptvServer(data);
        stub.start(port);
        System.out.println("IPTV server stand-in on " + stub.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        Map<String, String> headers = new HashMap<String, String>();
        try {
            String type = exchange.getRequestURI().getPath().replace("/", "");
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                answer = answer(type, params, cookie(exchange), headers);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        for (Map.Entry<String, String> h : headers.entrySet())
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null)
            return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String cookie(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null)
            for (String header : cookies)
                for (String part : header.split(";")) {
                    String c = part.trim();
                    if (c.startsWith("session="))
                        return c.substring("session=".length());
                }
        return null;
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put(KEY, new JSONObject().put(KEY, code)).put("message", message);
    }

    private static JSONObject single(Object value) throws JSONException {
        return new JSONObject().put(KEY, value);
    }

    JSONObject answer(String type, Map<String, String> p, String sessionId, Map<String, String> headers)
            throws JSONException {
        if (type.equals("login"))
            return login(p, headers);
        Session s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null)
            return error(ERROR_NO_SESSION, "Not logged in");
        switch (type) {
            case "logout":
                sessions.remove(sessionId);
                return new JSONObject();
            case "channel_list":
            case "channel_list_first_time":
            case "update_channel_list":
            case "channel_list_full":
                return channelList();
            case "url":
                return streamUrl(s, p, false);
            case "url_archive":
            case "url_seek":
                return streamUrl(s, p, true);
            case "epg":
            case "epg_no_database":
            case "epg_silent":
            case "epg3":
                return single(programmes(integer(p.get("cid")), number(p.get("day"))));
            case "epg_current":
                return currentProgrammes();
            case "epg_search":
                return search(p.get("text"));
            case "favorites_get":
                return favorites(s, p);
            case "vod_genres":
                return genres();
            case "vod_list":
                return films(p);
            case "vod_film_data":
                return film(p.get("id"));
            case "vod_film_url":
                return filmUrl(p.get("id"));
            case "settings_get_bitrate":
            case "settings_get_caching":
            case "settings_get_timeshift":
                return listSetting(s, type.substring("settings_get_".length()), p.get("value"));
            case "settings_get_stream_server":
                return streamServers(s);
            case "settings_get_timezone":
                if (p.containsKey("value"))
                    s.selected.put("timezone", p.get("value"));
                return single(single(s.selected.get("timezone")));
            case "settings_set_parent_code":
                return parentalCode(s, p);
            case "settings_set_stream_server":
                return setStreamServer(s, p.get("id"));
            default:
                return error(ERROR_NOT_FOUND, "Unknown request " + type);
        }
    }

    private JSONObject login(Map<String, String> p, Map<String, String> headers) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("login").equals(p.get("login")) && a.getString("password").equals(p.get("pass"))) {
                Session s = new Session();
                s.account = a;
                s.parentalCode = a.getString("parental_code");
                JSONArray fav = a.getJSONArray("favorites");
                for (int j = 0; j < fav.length(); j++)
                    s.favorites.add(fav.getInt(j));
                s.streamServer = settings.getJSONArray("stream_servers").getJSONObject(0).getString("id");
                s.selected.put("timezone", settings.getString("timezone"));
                String id = UUID.randomUUID().toString();
                sessions.put(id, s);
                headers.put("Set-Cookie", "session=" + id + "; Path=/");
                JSONObject account = new JSONObject()
                        .put("user_id", a.getString("user_id"))
                        .put("packet_name", a.getString("packet_name"))
                        .put("packet_expire", a.getString("packet_expire"))
                        .put("vod", a.getBoolean("vod"))
                        .put("stream_url", getUrl() + channels.getString("stream_base"))
                        .put("vod_prefix", getUrl() + vod.getString("prefix"))
                        .put("parental_code", s.parentalCode);
                return new JSONObject().put("account", account);
            }
        }
        return error(ERROR_LOGIN, "Wrong login or password");
    }

    private JSONObject channelList() throws JSONException {
        JSONArray groups = new JSONArray();
        JSONArray src = channels.getJSONArray("groups");
        for (int i = 0; i < src.length(); i++) {
            JSONArray list = new JSONArray();
            JSONArray ch = src.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < ch.length(); j++)
                list.put(single(ch.getJSONObject(j).getInt("id")));
            groups.put(single(list));
        }
        return single(groups);
    }

    JSONObject findChannel(int id) throws JSONException {
        JSONArray src = channels.getJSONArray("groups");
        for (int i = 0; i < src.length(); i++) {
            JSONArray ch = src.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < ch.length(); j++)
                if (ch.getJSONObject(j).getInt("id") == id)
                    return ch.getJSONObject(j);
        }
        return null;
    }

    private JSONObject streamUrl(Session s, Map<String, String> p, boolean archive) throws JSONException {
        JSONObject ch = findChannel(integer(p.get("cid")));
        if (ch == null)
            return error(ERROR_NOT_FOUND, "No such channel");
        if (ch.getBoolean("protected") && !s.parentalCode.equals(p.get("code")))
            return error(ERROR_PARENTAL_CODE, "Wrong parental code");
        String base = (getUrl() + channels.getString("stream_base")).replace("http://", "http/ts://");
        if (!archive)
            return single(base + ch.getInt("id") + ".ts?server=" + s.streamServer);
        if (!ch.getBoolean("archive"))
            return error(ERROR_NOT_FOUND, "The channel has no archive");
        return single(base + "archive/" + ch.getInt("id") + ".ts?start=" + number(p.get("start")));
    }

    /** The programmes of a channel on the (GMT) day that begins at dayStart, from the channel's day plan. */
    JSONArray programmes(int channelId, long dayStart) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray plan = epg.optJSONArray(String.valueOf(channelId));
        if (plan == null)
            return list;
        long start = dayStart - dayStart % DAY;
        for (int i = 0; i < plan.length(); i++) {
            list.put(single(start));
            start += plan.getJSONArray(i).getLong(1) * 60;
        }
        return list;
    }

    private JSONObject currentProgrammes() throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = new JSONArray();
        for (String id : keys(epg)) {
            JSONArray day = programmes(Integer.parseInt(id), now);
            long current = day.getJSONObject(0).getLong(KEY);
            for (int i = 0; i < day.length(); i++)
                if (day.getJSONObject(i).getLong(KEY) <= now)
                    current = day.getJSONObject(i).getLong(KEY);
            list.put(single(new JSONArray().put(single(current))));
        }
        return single(list);
    }

    /** The programmes of the last week whose title holds the text, grouped by channel. */
    private JSONObject search(String text) throws JSONException {
        JSONArray result = new JSONArray();
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        long today = System.currentTimeMillis() / 1000;
        today -= today % DAY;
        for (String id : keys(epg)) {
            JSONArray plan = epg.getJSONArray(id);
            JSONArray found = new JSONArray();
            for (long day = today - 6 * DAY; day <= today; day += DAY) {
                long start = day;
                for (int i = 0; i < plan.length(); i++) {
                    if (!needle.isEmpty() && plan.getJSONArray(i).getString(0).toLowerCase(Locale.ROOT).contains(needle))
                        found.put(single(String.valueOf(start)));
                    start += plan.getJSONArray(i).getLong(1) * 60;
                }
            }
            if (found.length() > 0)
                result.put(single(found));
        }
        return single(result);
    }

    private JSONObject favorites(Session s, Map<String, String> p) throws JSONException {
        if (p.containsKey("add")) {
            int id = integer(p.get("add"));
            if (findChannel(id) == null)
                return error(ERROR_NOT_FOUND, "No such channel");
            if (!s.favorites.contains(id)) {
                if (s.favorites.size() >= channels.getInt("max_favorites"))
                    return error(ERROR_FAVORITES_FULL, "The favourites are full");
                s.favorites.add(id);
            }
        }
        if (p.containsKey("remove"))
            s.favorites.remove(Integer.valueOf(integer(p.get("remove"))));
        JSONArray list = new JSONArray();
        for (int id : s.favorites)
            list.put(single(id));
        return single(list);
    }

    private JSONObject genres() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray g = vod.getJSONArray("genres");
        for (int i = 0; i < g.length(); i++)
            list.put(single(g.getJSONObject(i).getString("id")));
        return single(list);
    }

    /** A page of films of a genre, the latest films, or the films whose title holds the search text. */
    JSONObject films(Map<String, String> p) throws JSONException {
        String genre = p.containsKey("genre") ? p.get("genre") : "";
        String search = p.containsKey("search") ? p.get("search").toLowerCase(Locale.ROOT) : "";
        List<JSONObject> match = new ArrayList<JSONObject>();
        JSONArray all = vod.getJSONArray("films");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            boolean inGenre = genre.isEmpty() || genre.equals("VOD_LAST_ITEMS")
                    || genre.equals("VOD_LAST_SEARCH_ITEMS") || f.getString("genre").equals(genre);
            if (inGenre && f.getString("title").toLowerCase(Locale.ROOT).contains(search))
                match.add(f);
        }
        if (genre.equals("VOD_LAST_ITEMS"))
            match.sort((a, b) -> b.optString("year").compareTo(a.optString("year")));
        int size = vod.getInt("page_size");
        int page = Math.max(1, p.containsKey("page") ? integer(p.get("page")) : 1);
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(match.size(), page * size); i++)
            items.put(single(match.get(i).getString("id")));
        return single(items);
    }

    private JSONObject film(String id) throws JSONException {
        JSONArray all = vod.getJSONArray("films");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("id").equals(id))
                return single(single(all.getJSONObject(i).getString("title")));
        return error(ERROR_NOT_FOUND, "No such film");
    }

    private JSONObject filmUrl(String fileId) throws JSONException {
        JSONArray all = vod.getJSONArray("films");
        for (int i = 0; i < all.length(); i++) {
            JSONArray files = all.getJSONObject(i).getJSONArray("files");
            for (int j = 0; j < files.length(); j++)
                if (files.getJSONObject(j).getString("id").equals(fileId))
                    return single(getUrl() + "vod/" + fileId + ".mp4");
        }
        return error(ERROR_NOT_FOUND, "No such video file");
    }

    private JSONObject listSetting(Session s, String name, String value) throws JSONException {
        JSONArray values = settings.getJSONArray(name);
        if (value != null) {
            boolean known = false;
            for (int i = 0; i < values.length(); i++)
                known |= values.getString(i).equals(value);
            if (!known)
                return error(ERROR_NOT_FOUND, "No such value");
            s.selected.put(name, value);
        }
        return single(single(values));
    }

    private JSONObject streamServers(Session s) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray servers = settings.getJSONArray("stream_servers");
        for (int i = 0; i < servers.length(); i++)
            list.put(single(servers.getJSONObject(i).getString("id")));
        return single(single(list));
    }

    private JSONObject setStreamServer(Session s, String id) throws JSONException {
        JSONArray servers = settings.getJSONArray("stream_servers");
        for (int i = 0; i < servers.length(); i++)
            if (servers.getJSONObject(i).getString("id").equals(id)) {
                s.streamServer = id;
                return new JSONObject();
            }
        return error(ERROR_NOT_FOUND, "No such stream server");
    }

    private JSONObject parentalCode(Session s, Map<String, String> p) throws JSONException {
        if (!s.parentalCode.equals(p.get("old")))
            return error(ERROR_PARENTAL_CODE, "Wrong parental code");
        String code = p.get("new");
        if (code == null || code.isEmpty())
            return error(ERROR_PARENTAL_CODE, "The new parental code is empty");
        s.parentalCode = code;
        return new JSONObject();
    }

    /** The parental code that a session keeps now (for tests that check a change reached the server). */
    public synchronized String parentalCodeOf(String login) {
        for (Session s : sessions.values())
            if (s.account.optString("login").equals(login))
                return s.parentalCode;
        return null;
    }

    /** The favourites that the sessions of a login keep now. */
    public synchronized List<Integer> favoritesOf(String login) {
        for (Session s : sessions.values())
            if (s.account.optString("login").equals(login))
                return new ArrayList<Integer>(s.favorites);
        return null;
    }

    /** The setting values that the sessions of a login have chosen. */
    public synchronized Map<String, String> settingsOf(String login) {
        for (Session s : sessions.values())
            if (s.account.optString("login").equals(login)) {
                Map<String, String> chosen = new HashMap<String, String>(s.selected);
                chosen.put("stream_server", s.streamServer);
                return chosen;
            }
        return null;
    }

    private static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<String>();
        java.util.Iterator<String> it = o.keys();
        while (it.hasNext())
            keys.add(it.next());
        java.util.Collections.sort(keys);
        return keys;
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
