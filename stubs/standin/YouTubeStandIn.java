/*
 * Stand-in for the YouTube servers the app calls (its web search page, the Data API's channels,
 * playlistItems and videos, the suggestion service and the thumbnails), which can't be reached
 * here. A small HTTP server on 127.0.0.1 with its own catalogue; each answer is computed from the
 * request. start() also sends every http and https request of this JVM to it (LoopbackHandler).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class YouTubeStandIn {
    /** The server's port, once started; the URL handler reads it. */
    public static final String PORT_PROPERTY = "standin.youtube.port";

    /** One catalogue video: a null channel or duration is left out of the search page. */
    private static final class Video {
        final String id;
        final String title;
        final String channelTitle;
        final String channelId;
        final String duration;
        final boolean embeddable;

        Video(String id, String title, String channelTitle, String channelId, String duration, boolean embeddable) {
            this.id = id;
            this.title = title;
            this.channelTitle = channelTitle;
            this.channelId = channelId;
            this.duration = duration;
            this.embeddable = embeddable;
        }
    }

    private static final List<Video> CATALOGUE = new ArrayList<>();

    static {
        String studio = "UCsingalongstudio01";
        String beatBox = "UCbeatboxkaraoke002";
        CATALOGUE.add(new Video("hello00adel", "Hello - Adele (Karaoke Version)", "Sing Along Studio", studio, "PT4M55S", true));
        CATALOGUE.add(new Video("hellosong01", "Hello Song Karaoke with Lyrics", "Beat Box Karaoke", beatBox, "PT3M12S", true));
        CATALOGUE.add(new Video("helloagain2", "Hello Again Beat Instrumental", "Beat Box Karaoke", beatBox, "PT4M1S", true));
        CATALOGUE.add(new Video("letitbe0003", "Let It Be Karaoke", "Sing Along Studio", studio, "PT3M50S", true));
        CATALOGUE.add(new Video("imagine0004", "Imagine Karaoke", "Sing Along Studio", studio, "PT3M4S", false));
        CATALOGUE.add(new Video("yesterday05", "Yesterday Beat", "Sing Along Studio", studio, "PT2M5S", true));
        CATALOGUE.add(new Video("studiovlog6", "Sing Along Studio behind the scenes", "Sing Along Studio", studio, "PT10M", true));
        CATALOGUE.add(new Video("hellolive07", "Hello Karaoke Live Stream", "Beat Box Karaoke", beatBox, null, true));
        CATALOGUE.add(new Video("hellonoby08", "Hello Karaoke Cover", null, null, "PT3M30S", true));
        CATALOGUE.add(new Video("hellobro009", "Hello Brother Karaoke", "Beat Box Karaoke", beatBox, "PT5M2S", true));
        CATALOGUE.add(new Video("countryrd10", "Country Roads Karaoke", "Sing King", "UCsingkingkaraoke03", "PT3M10S", false));
    }

    private static HttpServer server;

    private YouTubeStandIn() {
    }

    /** Starts the server once for this JVM and points http and https at it; returns its port. */
    public static synchronized int start() throws IOException {
        String running = System.getProperty(PORT_PROPERTY);
        if (running != null) {
            return Integer.parseInt(running);
        }
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", YouTubeStandIn::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        LoopbackHandler.install();
        return port;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        // Parameters other than those read below, such as key, part, maxResults and pageToken, are
        // ignored, unlike the Data API, which needs a key, returns only the asked parts and pages
        // its lists.
        Map<String, String> params = params(query);
        byte[] body;
        String type = "application/json; charset=UTF-8";
        if (path.equals("/youtube/v3/channels")) {
            body = channels(params.get("id")).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/youtube/v3/playlistItems")) {
            body = playlistItems(params.get("playlistId")).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/youtube/v3/videos")) {
            body = videos(params.get("id")).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/complete/search")) {
            body = suggestions(params.get("q")).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/vi/")) {
            body = thumbnail(path);
            type = "image/png";
        } else {
            body = searchPage(termsAtEnd(query)).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** The search terms stand at the end of the query, after its last '='. */
    private static String termsAtEnd(String query) {
        // The terms are whatever follows the query's last '=', whichever parameter that is,
        // whereas the real search page reads search_query by name.
        return query == null ? "" : decode(query.substring(query.lastIndexOf('=') + 1));
    }

    /**
     * True when the title holds every word of the terms; a word may give alternatives joined by
     * '|', any one of which is enough.
     */
    private static boolean matches(String title, String terms) {
        String lower = title.toLowerCase(Locale.ROOT);
        boolean any = false;
        for (String word : terms.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            any = true;
            boolean found = false;
            for (String alternative : word.split("\\|")) {
                found |= !alternative.isEmpty() && lower.contains(alternative);
            }
            if (!found) {
                return false;
            }
        }
        return any;
    }

    private static String searchPage(String terms) {
        JsonArray contents = new JsonArray();
        for (Video video : CATALOGUE) {
            if (!matches(video.title, terms)) {
                continue;
            }
            JsonObject renderer = new JsonObject();
            renderer.addProperty("videoId", video.id);
            renderer.add("title", runs(video.title, null));
            if (video.channelTitle != null) {
                renderer.add("longBylineText", runs(video.channelTitle, video.channelId));
            }
            if (video.duration != null) {
                JsonObject length = new JsonObject();
                length.addProperty("simpleText", clock(video.duration));
                renderer.add("lengthText", length);
            }
            JsonObject item = new JsonObject();
            item.add("videoRenderer", renderer);
            contents.add(item);
        }
        JsonArray sections = new JsonArray();
        sections.add(wrap("itemSectionRenderer", "contents", contents));
        JsonObject data = new JsonObject();
        data.add("contents", wrap("twoColumnSearchResultsRenderer", "primaryContents",
                wrap("sectionListRenderer", "contents", sections)));
        // The page holds only ytInitialData with bare video renderers; the real page carries many
        // more scripts and fields.
        return "<html><body><script>var ytInitialData = " + data + ";</script></body></html>";
    }

    /** {outer: {inner: value}} */
    private static JsonObject wrap(String outer, String inner, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(inner, value);
        JsonObject holder = new JsonObject();
        holder.add(outer, object);
        return holder;
    }

    private static JsonObject runs(String text, String browseId) {
        JsonObject run = new JsonObject();
        run.addProperty("text", text);
        if (browseId != null) {
            JsonObject browse = new JsonObject();
            browse.addProperty("browseId", browseId);
            JsonObject endpoint = new JsonObject();
            endpoint.add("browseEndpoint", browse);
            run.add("navigationEndpoint", endpoint);
        }
        JsonArray runs = new JsonArray();
        runs.add(run);
        JsonObject holder = new JsonObject();
        holder.add("runs", runs);
        return holder;
    }

    /** "PT4M5S" as the page shows it: "4:05". */
    private static String clock(String isoDuration) {
        int hours = part(isoDuration, 'H');
        int minutes = part(isoDuration, 'M');
        int seconds = part(isoDuration, 'S');
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
    }

    private static int part(String isoDuration, char unit) {
        int end = isoDuration.indexOf(unit);
        if (end < 0) {
            return 0;
        }
        int start = end;
        while (start > 0 && Character.isDigit(isoDuration.charAt(start - 1))) {
            start--;
        }
        return Integer.parseInt(isoDuration.substring(start, end));
    }

    private static JsonObject items(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    private static JsonObject channels(String channelId) {
        JsonArray items = new JsonArray();
        for (Video video : CATALOGUE) {
            if (video.channelId != null && video.channelId.equals(channelId)) {
                JsonObject related = new JsonObject();
                related.addProperty("uploads", "UU" + channelId.substring(2));
                JsonObject details = new JsonObject();
                details.add("relatedPlaylists", related);
                JsonObject item = new JsonObject();
                item.add("contentDetails", details);
                items.add(item);
                break;
            }
        }
        return items(items);
    }

    private static JsonObject playlistItems(String playlistId) {
        JsonArray items = new JsonArray();
        for (Video video : CATALOGUE) {
            if (video.channelId != null && playlistId != null && playlistId.equals("UU" + video.channelId.substring(2))) {
                JsonObject resource = new JsonObject();
                resource.addProperty("videoId", video.id);
                JsonObject thumbnails = new JsonObject();
                // Only medium and high URLs are given, without width or height, unlike the Data
                // API, which also lists other sizes with their dimensions.
                thumbnails.add("medium", url("https://i.ytimg.com/vi/" + video.id + "/mqdefault.jpg"));
                thumbnails.add("high", url("https://i.ytimg.com/vi/" + video.id + "/hqdefault.jpg"));
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", video.title);
                snippet.addProperty("channelId", video.channelId);
                snippet.add("resourceId", resource);
                snippet.add("thumbnails", thumbnails);
                JsonObject item = new JsonObject();
                item.add("snippet", snippet);
                items.add(item);
            }
        }
        return items(items);
    }

    private static JsonObject url(String url) {
        JsonObject object = new JsonObject();
        object.addProperty("url", url);
        return object;
    }

    private static JsonObject videos(String ids) {
        JsonArray items = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            for (Video video : CATALOGUE) {
                if (video.id.equals(id)) {
                    JsonObject details = new JsonObject();
                    details.addProperty("duration", video.duration == null ? "P0D" : video.duration);
                    JsonObject status = new JsonObject();
                    status.addProperty("embeddable", video.embeddable);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.add("contentDetails", details);
                    item.add("status", status);
                    items.add(item);
                }
            }
        }
        return items(items);
    }

    /** ["q", [titles that start with q, then titles that contain it]]. */
    private static JsonArray suggestions(String q) {
        // Suggestions here are lower-cased catalogue titles, not search queries as the real
        // suggestion service gives, and parameters other than q are ignored.
        String prefix = q == null ? "" : q.replace('+', ' ').toLowerCase(Locale.ROOT);
        JsonArray starting = new JsonArray();
        JsonArray containing = new JsonArray();
        for (Video video : CATALOGUE) {
            String title = video.title.toLowerCase(Locale.ROOT);
            if (title.startsWith(prefix)) {
                starting.add(title);
            } else if (title.contains(prefix)) {
                containing.add(title);
            }
        }
        starting.addAll(containing);
        JsonArray answer = new JsonArray();
        answer.add(q);
        answer.add(starting);
        return answer;
    }

    /** A small plain image in a colour taken from the video id. */
    private static byte[] thumbnail(String path) throws IOException {
        // Every thumbnail is a 32 by 18 PNG whatever the file name asks, unlike the real JPEG
        // images whose size depends on the name, such as 320 by 180 for mqdefault.
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color colour = new Color(0x404040 | (path.hashCode() & 0x7F7F7F));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
