// Stand-in for the online services the app calls: SoundCloud (api-v2 and api), Spotify (api.spotify.com, spotifycharts.com) and Last.fm (ws.audioscrobbler.com).
package com.pelnetor.cloud.player.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A local HTTP server that answers the app's SoundCloud, Spotify and Last.fm requests from the
 * catalogue.json beside this class: search filters the catalogue by the query and pages it, charts
 * sort a genre's or a country's tracks, artist info looks the artist up. Unknown queries give empty
 * results, unknown artists Last.fm's error. Point the app at it with the system property
 * melocloud.baseUrl set to {@link #baseUrl()}.
 */
public final class StubServer {

    private static final String ALL_MUSIC = "soundcloud:genres:all-music";
    private static final String[] LASTFM_IMAGE_SIZES = {"small", "medium", "large", "extralarge", "mega"};

    private final JsonArray tracks;
    private final JsonArray artists;
    private final JsonArray spotifyTracks;
    private final JsonArray countries;
    private final HttpServer server;

    /**
     * Starts the server on the port given as first argument (default 8080) and keeps it running.
     */
    public static void main(String[] args) throws IOException {
        StubServer stubServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server running at " + stubServer.baseUrl()
                + " (start the app with -Dmelocloud.baseUrl=" + stubServer.baseUrl() + ")");
    }

    /**
     * Starts a server on the loopback address; port 0 picks a free port.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        JsonObject catalogue;
        try (Reader reader = new InputStreamReader(
                StubServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = new JsonParser().parse(reader).getAsJsonObject();
        }
        tracks = catalogue.getAsJsonArray("tracks");
        artists = catalogue.getAsJsonArray("artists");
        spotifyTracks = catalogue.getAsJsonObject("spotify").getAsJsonArray("tracks");
        countries = catalogue.getAsJsonObject("spotify").getAsJsonArray("countries");

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/search/tracks", this::soundcloudSearch);
        route("/charts", this::soundcloudChart);
        route("/tracks/", this::soundcloudStream);
        route("/2.0/", this::lastfm);
        route("/v1/search", this::spotifySearch);
        route("/regional/", this::spotifyChart);
        route("/viral/", this::spotifyChart);
        // Every image path answers with a 64x64 PNG of one colour taken from the path's hash,
        // whereas the real image hosts serve the picture itself.
        route("/images/", (query, path, base) -> new Reply(200, "image/png", png(path.hashCode() & 0xffffff)));
        route("/resources/master/", (query, path, base) -> new Reply(200, "image/png", png(path.hashCode() & 0xffffff)));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The value for melocloud.baseUrl, e.g. http://127.0.0.1:8080/.
     */
    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port() + "/";
    }

    // SoundCloud v2 search/tracks?q&facet&offset&limit: tracks whose title, artist or genre hold
    // every word of q, most played first.
    private Reply soundcloudSearch(Map<String, String> query, String path, String base) {
        String q = value(query, "q", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : tracks) {
            JsonObject track = element.getAsJsonObject();
            if (matches(q, str(track, "title"), str(track, "artist"), str(track, "genre"))) {
                found.add(track);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject t) -> t.get("playback_count").getAsLong()).reversed());
        int offset = number(query, "offset", 0);
        int limit = number(query, "limit", 10);
        JsonObject body = new JsonObject();
        JsonArray collection = new JsonArray();
        for (JsonObject track : page(found, offset, limit)) {
            collection.add(soundcloudTrack(track, base));
        }
        body.add("collection", collection);
        body.addProperty("total_results", found.size());
        if ("genre".equals(query.get("facet"))) {
            body.add("facets", genreFacets(found));
        }
        if (offset + limit < found.size()) {
            body.addProperty("next_href", base + "search/tracks?q=" + encode(q)
                    + "&offset=" + (offset + limit) + "&limit=" + limit);
        }
        return json(200, body);
    }

    // SoundCloud v2 charts?genre&kind&limit&offset: kind "top" orders a genre's tracks by play
    // count, "trending" by upload date, newest first.
    private Reply soundcloudChart(Map<String, String> query, String path, String base) {
        String genre = value(query, "genre", ALL_MUSIC);
        String kind = value(query, "kind", "top");
        Comparator<JsonObject> order = kind.equals("top")
                ? Comparator.comparingLong((JsonObject t) -> t.get("playback_count").getAsLong()).reversed()
                : Comparator.comparing((JsonObject t) -> str(t, "created_at")).reversed();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : tracks) {
            JsonObject track = element.getAsJsonObject();
            if (genre.equals(ALL_MUSIC) || genre.equals("soundcloud:genres:" + genreKey(str(track, "genre")))) {
                found.add(track);
            }
        }
        found.sort(order);
        int offset = number(query, "offset", 0);
        int limit = number(query, "limit", 10);
        JsonArray collection = new JsonArray();
        for (JsonObject track : page(found, offset, limit)) {
            JsonObject item = new JsonObject();
            item.addProperty("score", track.get(kind.equals("top") ? "playback_count" : "likes_count").getAsLong());
            item.add("track", soundcloudTrack(track, base));
            collection.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("genre", genre);
        body.addProperty("kind", kind);
        body.add("collection", collection);
        if (offset + limit < found.size()) {
            body.addProperty("next_href", base + "charts?genre=" + encode(genre) + "&kind=" + kind
                    + "&limit=" + limit + "&offset=" + (offset + limit));
        }
        return json(200, body);
    }

    // SoundCloud tracks/{id}/stream?client_id: the audio of a catalogue track.
    private Reply soundcloudStream(Map<String, String> query, String path, String base) {
        JsonObject track = find(tracks, "stream_url", path);
        if (track == null) {
            return text(404, "Not found");
        }
        // Every catalogue track streams the same one-second WAV tone and client_id is never
        // checked, whereas SoundCloud serves the track's own audio and requires a client_id.
        return new Reply(200, "audio/wav", audio());
    }

    // Last.fm 2.0/?method=artist.getinfo&artist&api_key&format=json.
    private Reply lastfm(Map<String, String> query, String path, String base) {
        // The method and format parameters are never read and api_key is not checked, so each
        // request is answered as artist.getinfo in JSON. Last.fm, by contrast, dispatches on
        // method, answers in XML unless format=json is given, and refuses a missing or invalid
        // api_key.
        JsonObject artist = find(artists, "name", value(query, "artist", ""));
        if (artist == null) {
            return json(404, lastfmError(6, "The artist you supplied could not be found"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", str(artist, "name"));
        info.addProperty("url", base + "music/" + encode(str(artist, "name")));
        JsonArray images = new JsonArray();
        // All five sizes carry the same URL, whereas Last.fm links a separate image URL for each
        // size.
        for (String size : LASTFM_IMAGE_SIZES) {
            JsonObject image = new JsonObject();
            image.addProperty("#text", absolute(base, str(artist, "image")));
            image.addProperty("size", size);
            images.add(image);
        }
        info.add("image", images);
        JsonArray tagList = new JsonArray();
        for (JsonElement name : artist.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", name.getAsString());
            tag.addProperty("url", base + "tag/" + encode(name.getAsString()));
            tagList.add(tag);
        }
        JsonObject tags = new JsonObject();
        tags.add("tag", tagList);
        info.add("tags", tags);
        JsonObject bio = new JsonObject();
        bio.addProperty("summary", str(artist, "bio"));
        bio.addProperty("content", str(artist, "bio"));
        info.add("bio", bio);
        JsonObject body = new JsonObject();
        body.add("artist", info);
        return json(200, body);
    }

    // Spotify v1/search?q&type=track&limit&offset: tracks whose name, artist or album hold every
    // word of q.
    private Reply spotifySearch(Map<String, String> query, String path, String base) {
        // No Authorization header is needed and the type parameter is not read, whereas the
        // Spotify Web API answers 401 to a request without a bearer token. Matches also stay in
        // catalogue order instead of being ranked.
        String q = value(query, "q", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : spotifyTracks) {
            JsonObject track = element.getAsJsonObject();
            if (matches(q, str(track, "name"), str(track, "artist"), str(track, "album"))) {
                found.add(track);
            }
        }
        int offset = number(query, "offset", 0);
        int limit = number(query, "limit", 20);
        JsonArray items = new JsonArray();
        for (JsonObject track : page(found, offset, limit)) {
            items.add(spotifyTrack(track, base));
        }
        JsonObject result = new JsonObject();
        result.addProperty("href", base + "v1/search?query=" + encode(q) + "&type=track&offset=" + offset + "&limit=" + limit);
        result.add("items", items);
        result.addProperty("limit", limit);
        result.addProperty("offset", offset);
        result.addProperty("total", found.size());
        if (offset + limit < found.size()) {
            result.addProperty("next", base + "v1/search?query=" + encode(q) + "&type=track&offset=" + (offset + limit) + "&limit=" + limit);
        } else {
            result.add("next", null);
        }
        JsonObject body = new JsonObject();
        body.add("tracks", result);
        return json(200, body);
    }

    // spotifycharts.com {regional|viral}/{country}/daily/latest/download: the country's Top 50
    // (by streams) or Viral 50 (by viral score) as CSV.
    private Reply spotifyChart(Map<String, String> query, String path, String base) {
        String[] parts = path.split("/");
        if (parts.length != 6 || !path.endsWith("/daily/latest/download")) {
            return text(404, "Not found");
        }
        boolean regional = parts[1].equals("regional");
        JsonObject country = find(countries, "code", parts[2]);
        if (country == null) {
            return text(404, "Not found");
        }
        List<Map.Entry<String, JsonElement>> entries =
                new ArrayList<>(country.getAsJsonObject(regional ? "top" : "viral").entrySet());
        entries.sort(Comparator.comparingLong((Map.Entry<String, JsonElement> e) -> e.getValue().getAsLong()).reversed());
        StringBuilder csv = new StringBuilder(regional
                ? "Position,Track Name,Artist,Streams,URL\n" : "Position,Track Name,Artist,URL\n");
        int position = 1;
        for (Map.Entry<String, JsonElement> entry : entries) {
            JsonObject track = find(spotifyTracks, "id", entry.getKey());
            csv.append(position++).append(',').append(quote(str(track, "name")))
                    .append(',').append(quote(str(track, "artist")));
            if (regional) {
                csv.append(',').append(entry.getValue().getAsLong());
            }
            csv.append(',').append(base).append("track/").append(entry.getKey()).append('\n');
        }
        return new Reply(200, "text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A catalogue track in SoundCloud's track JSON (domain.model.soundcloud.MTrack).
     */
    private JsonObject soundcloudTrack(JsonObject track, String base) {
        long id = track.get("id").getAsLong();
        String artistName = str(track, "artist");
        JsonObject artist = find(artists, "name", artistName);
        JsonObject user = new JsonObject();
        String userId = String.valueOf(1000 + indexOf(artists, artist));
        user.addProperty("id", userId);
        user.addProperty("username", artistName);
        user.addProperty("permalink", slug(artistName));
        user.addProperty("uri", base + "users/" + userId);
        user.addProperty("permalink_url", base + slug(artistName));
        user.addProperty("avatar_url", artist != null ? absolute(base, str(artist, "image")) : null);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("kind", "track");
        json.addProperty("title", str(track, "title"));
        json.addProperty("genre", str(track, "genre"));
        json.addProperty("duration", track.get("duration").getAsLong());
        json.addProperty("playback_count", track.get("playback_count").getAsLong());
        json.addProperty("likes_count", track.get("likes_count").getAsLong());
        json.addProperty("created_at", str(track, "created_at"));
        json.addProperty("artwork_url", absolute(base, str(track, "artwork_url")));
        json.addProperty("stream_url", absolute(base, str(track, "stream_url")));
        json.addProperty("uri", base + "tracks/" + id);
        json.addProperty("permalink", slug(str(track, "title")));
        json.addProperty("permalink_url", base + slug(artistName) + "/" + slug(str(track, "title")));
        json.addProperty("streamable", true);
        json.addProperty("downloadable", false);
        json.addProperty("user_id", userId);
        json.add("user", user);
        return json;
    }

    /**
     * A catalogue track in Spotify's track JSON (domain.model.spotify.MTrackSearchItem).
     */
    private static JsonObject spotifyTrack(JsonObject track, String base) {
        JsonArray images = new JsonArray();
        // The three sizes share one URL, whereas Spotify links a separately sized image for each.
        for (int size : new int[] {640, 300, 64}) {
            JsonObject image = new JsonObject();
            image.addProperty("url", absolute(base, str(track, "image")));
            image.addProperty("width", size);
            image.addProperty("height", size);
            images.add(image);
        }
        JsonObject album = new JsonObject();
        album.addProperty("name", str(track, "album"));
        album.addProperty("href", base + "v1/albums/" + slug(str(track, "album")));
        album.add("images", images);
        JsonObject artist = new JsonObject();
        artist.addProperty("name", str(track, "artist"));
        JsonArray artistList = new JsonArray();
        artistList.add(artist);
        JsonObject json = new JsonObject();
        json.addProperty("id", str(track, "id"));
        json.addProperty("name", str(track, "name"));
        json.addProperty("duration_ms", track.get("duration_ms").getAsLong());
        json.addProperty("disc_number", 1);
        json.addProperty("track_number", track.get("track_number").getAsInt());
        json.add("artists", artistList);
        json.add("album", album);
        json.addProperty("href", base + "v1/tracks/" + str(track, "id"));
        return json;
    }

    /**
     * SoundCloud's genre facet: the genres of the matching tracks with their counts, largest
     * first.
     */
    private static JsonArray genreFacets(List<JsonObject> found) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject track : found) {
            counts.merge(str(track, "genre"), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray filters = new JsonArray();
        for (Map.Entry<String, Integer> entry : entries) {
            JsonObject filter = new JsonObject();
            filter.addProperty("value", entry.getKey());
            filter.addProperty("count", entry.getValue());
            filter.addProperty("filter", "genre:" + entry.getKey());
            filters.add(filter);
        }
        JsonObject facet = new JsonObject();
        facet.addProperty("name", "genre");
        facet.add("facets", filters);
        JsonArray facets = new JsonArray();
        facets.add(facet);
        return facets;
    }

    private static JsonObject lastfmError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("message", message);
        return error;
    }

    /**
     * True when the text of the fields holds every word of the query, ignoring case; a blank
     * query matches nothing.
     */
    private static boolean matches(String query, String... fields) {
        String text = String.join(" ", fields).toLowerCase(Locale.ROOT);
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (words[0].isEmpty()) {
            return false;
        }
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, Math.min(from + Math.max(limit, 0), list.size()));
    }

    /**
     * The element of the array whose field equals value, ignoring case; null if none.
     */
    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (str(object, field).equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }

    private static int indexOf(JsonArray array, JsonObject object) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private static String str(JsonObject object, String field) {
        return object.get(field).getAsString();
    }

    /**
     * "Dance & EDM" -> "danceedm", the genre part of SoundCloud's chart genre keys.
     */
    private static String genreKey(String genre) {
        return genre.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /**
     * Catalogue URLs are paths on this server.
     */
    private static String absolute(String base, String path) {
        return base + path.substring(1);
    }

    private static String quote(String field) {
        return "\"" + field.replace("\"", "\"\"") + "\"";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(Map<String, String> query, String name, String fallback) {
        String value = query.get(name);
        return value != null ? value : fallback;
    }

    private static int number(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(value(query, name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(URI uri) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.putIfAbsent(name, value);
            }
        }
        return query;
    }

    /**
     * One second of a 440 Hz tone as 8 kHz 8-bit mono WAV.
     */
    private static byte[] audio() {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    /**
     * A 64x64 PNG of one colour.
     */
    private static byte[] png(int rgb) throws IOException {
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflater.write(0);
                for (int x = 0; x < size; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        pngChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        pngChunk(png, "IDAT", pixels.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        png.write(name, 0, 4);
        png.write(data, 0, data.length);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    private static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=utf-8",
                new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Answers the requests under path; links in the answers point back at the host the request
     * was sent to.
     */
    private void route(String path, Route route) {
        server.createContext(path, exchange -> {
            try {
                Reply reply;
                try {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    URI uri = exchange.getRequestURI();
                    reply = route.answer(parseQuery(uri), uri.getPath(),
                            host != null ? "http://" + host + "/" : baseUrl());
                } catch (RuntimeException e) {
                    reply = text(500, String.valueOf(e));
                }
                exchange.getResponseHeaders().set("Content-Type", reply.type);
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                exchange.getResponseBody().write(reply.body);
            } finally {
                exchange.close();
            }
        });
    }

    private interface Route {
        Reply answer(Map<String, String> query, String path, String base) throws IOException;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }
}
