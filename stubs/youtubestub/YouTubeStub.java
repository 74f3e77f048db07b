/*
 * Stand-in for the YouTube Data API v3 (an outside service that is not rebuilt here): a small
 * local HTTP server that answers /youtube/v3/channels, /youtube/v3/playlistItems and
 * /youtube/v3/search from the data it holds below, filtered by the request's id / playlistId /
 * channelId / q and paged by maxResults / pageToken, in the response shapes of those resources.
 * It also serves the thumbnails that its answers list (/vi/<videoId>/default.jpg and
 * mqdefault.jpg, plain one-colour JPEGs) and answers "/" for the app's reachability check.
 * Run: java -cp target/classes youtubestub.YouTubeStub 8089, then point the app at it with the
 * system property youtube.api.base=http://127.0.0.1:8089.
 */
package youtubestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Serves canned YouTube Data API list responses from a loopback HttpServer. The constructor parses
 * DATA once into channel and video rows, which are only read afterwards. start registers one
 * catch-all handler, and answer routes each request by path. The matching rows are built into JSON
 * item strings by snippet and q and then sliced by page.
 */
public final class YouTubeStub {

    /**
     * The data: C lines are channels, V lines videos, each video listed in its playlists in
     * line order (newest first).
     */
    private static final String DATA = """
            # C|channel id|title|uploads playlist
            C|UCkidsstyle0001|Kids Style|UUkidsstyle0001
            # V|video id|published|channel id|playlists|title
            V|kidsVid0005|2020-05-05T09:00:00Z|UCkidsstyle0001|PLkidsstyle0001 UUkidsstyle0001|Summer dresses for girls
            V|kidsVid0004|2020-05-04T09:00:00Z|UCkidsstyle0001|PLkidsstyle0001 UUkidsstyle0001|Easy braids for school
            V|kidsVid0003|2020-05-03T09:00:00Z|UCkidsstyle0001|PLkidsstyle0001 UUkidsstyle0001|Boys' shirts and trousers
            V|kidsVid0002|2020-05-02T09:00:00Z|UCkidsstyle0001|PLkidsstyle0001 UUkidsstyle0001|Party dresses
            V|kidsVid0001|2020-05-01T09:00:00Z|UCkidsstyle0001|UUkidsstyle0001|Winter coats for kids
            """;

    private final HttpServer server;
    private final List<String[]> channels = new ArrayList<>();
    private final List<String[]> videos = new ArrayList<>();

    private YouTubeStub(HttpServer server) {
        this.server = server;
        for (String line : DATA.split("\n")) {
            if (line.startsWith("C|")) {
                channels.add(line.split("\\|"));
            } else if (line.startsWith("V|")) {
                videos.add(line.split("\\|"));
            }
        }
    }

    /** Starts the server on 127.0.0.1:port; port 0 takes a free one. */
    public static YouTubeStub start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final YouTubeStub stub = new YouTubeStub(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.answer(exchange);
            }
        });
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        final YouTubeStub stub = start(Integer.parseInt(args[0]));
        System.out.println("YouTube Data API stand-in on http://127.0.0.1:" + stub.port());
    }

    private void answer(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final Map<String, String> query = new HashMap<>();
        final String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        final String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String type = "application/json; charset=UTF-8";
        int status = 200;
        byte[] body;
        // The part parameter and any API key are ignored, so every channel carries both snippet
        // and contentDetails and no request is refused for lacking a key, whereas the real API
        // returns only the requested parts and needs a key or OAuth token.
        if (path.equals("/youtube/v3/channels")) {
            final List<String> ids = Arrays.asList(query.getOrDefault("id", "").split(","));
            final List<String> items = new ArrayList<>();
            for (String[] c : channels) {
                if (ids.contains(c[1])) {
                    items.add("{\"kind\":\"youtube#channel\",\"id\":" + q(c[1]) + ",\"snippet\":{\"title\":" + q(c[2])
                            + ",\"description\":\"\"},\"contentDetails\":{\"relatedPlaylists\":{\"uploads\":" + q(c[3]) + "}}}");
                }
            }
            body = page("youtube#channelListResponse", items, query);
        } else if (path.equals("/youtube/v3/playlistItems")) {
            final String playlistId = query.getOrDefault("playlistId", "");
            final List<String> items = new ArrayList<>();
            for (String[] v : videos) {
                if (Arrays.asList(v[4].split(" ")).contains(playlistId)) {
                    items.add("{\"kind\":\"youtube#playlistItem\",\"id\":" + q(playlistId + "." + v[1]) + ",\"snippet\":"
                            + snippet(v, host) + ",\"playlistId\":" + q(playlistId) + ",\"position\":" + items.size()
                            + ",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":" + q(v[1]) + "}}}");
                }
            }
            body = page("youtube#playlistItemListResponse", items, query);
        } else if (path.equals("/youtube/v3/search")) {
            final String channelId = query.get("channelId");
            final String words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            final List<String> items = new ArrayList<>();
            for (String[] v : videos) {
                if ((channelId == null || channelId.equals(v[3])) && v[5].toLowerCase(Locale.ROOT).contains(words)) {
                    items.add("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":"
                            + q(v[1]) + "},\"snippet\":" + snippet(v, host) + "}}");
                }
            }
            body = page("youtube#searchListResponse", items, query);
        } else if (path.matches("/vi/[^/]+/(mq)?default\\.jpg") && video(path.split("/")[2]) != null) {
            final boolean medium = path.endsWith("mqdefault.jpg");
            final BufferedImage image = new BufferedImage(medium ? 320 : 120, medium ? 180 : 90, BufferedImage.TYPE_INT_RGB);
            final int rgb = (path.split("/")[2].hashCode() * 0x9E3779B1) & 0xFFFFFF;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            type = "image/jpeg";
            body = out.toByteArray();
        } else if (path.equals("/")) {
            type = "text/plain";
            body = "YouTube Data API stand-in\n".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String[] video(String id) {
        for (String[] v : videos) {
            if (v[1].equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** The snippet's fields up to and including channelTitle, left open for more. */
    private String snippet(String[] v, String host) {
        String channelTitle = "";
        for (String[] c : channels) {
            if (c[1].equals(v[3])) {
                channelTitle = c[2];
            }
        }
        final String thumbnails = "{\"default\":{\"url\":" + q(host + "/vi/" + v[1] + "/default.jpg")
                + ",\"width\":120,\"height\":90},\"medium\":{\"url\":" + q(host + "/vi/" + v[1] + "/mqdefault.jpg")
                + ",\"width\":320,\"height\":180}}";
        return "{\"publishedAt\":" + q(v[2]) + ",\"channelId\":" + q(v[3]) + ",\"title\":" + q(v[5])
                + ",\"description\":\"\",\"thumbnails\":" + thumbnails + ",\"channelTitle\":" + q(channelTitle);
    }

    /**
     * The list response of the page that maxResults (default 5) and pageToken ask for; the token
     * is "p" and the index of the page's first item.
     */
    private static byte[] page(String kind, List<String> items, Map<String, String> query) {
        final int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        final int first = Integer.parseInt(query.getOrDefault("pageToken", "p0").substring(1));
        final int end = Math.min(items.size(), first + max);
        // The etag is one fixed string for every response, whereas the real API's etag changes
        // with the returned content.
        return ("{\"kind\":" + q(kind) + ",\"etag\":\"stand-in\","
                + (end < items.size() ? "\"nextPageToken\":" + q("p" + end) + "," : "")
                + "\"pageInfo\":{\"totalResults\":" + items.size() + ",\"resultsPerPage\":" + max + "},"
                + "\"items\":[" + String.join(",", items.subList(Math.min(first, end), end)) + "]}")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A JSON string. */
    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
