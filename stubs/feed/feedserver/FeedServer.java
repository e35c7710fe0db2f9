// Stand-in for the app's video feed server, which can't be had: it serves one folder on localhost.
// GET /videos.json answers a JSON array with one entry per .mp4 file in the folder (name: the file
// name less ".mp4"; path: that file's URL here; image: the URL of a .png or .jpg of the same name,
// left out when there is none), and GET /<file> answers that file's bytes, or 404.
// Run by hand: java stubs/feed/feedserver/FeedServer.java <folder> [port]
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FeedServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String base = "http://localhost:" + port;
        server.createContext("/", exchange -> {
            String name = new File(exchange.getRequestURI().getPath()).getName();
            File file = new File(folder, name);
            if (name.equals("videos.json")) {
                send(exchange, 200, "application/json", feed(folder, base).getBytes(StandardCharsets.UTF_8));
            } else if (file.isFile()) {
                send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
                        Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    static String feed(File folder, String base) {
        String[] videos = folder.list((dir, name) -> name.endsWith(".mp4"));
        Arrays.sort(videos);
        StringBuilder json = new StringBuilder("[");
        for (String video : videos) {
            String name = video.substring(0, video.length() - 4);
            json.append(json.length() > 1 ? "," : "").append("{\"name\":").append(quote(name))
                    .append(",\"path\":").append(quote(base + url(video)));
            for (String image : new String[]{name + ".png", name + ".jpg"}) {
                if (new File(folder, image).isFile()) {
                    json.append(",\"image\":").append(quote(base + url(image)));
                    break;
                }
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    static String url(String fileName) {
        try {
            return new URI(null, null, "/" + fileName, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(new File(args[0]).getAbsoluteFile(), port);
        System.out.println("Serving " + args[0] + " at http://localhost:" + port + "/videos.json");
    }
}
