// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 serving what is in its folder.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/**
 * GET /apps gives the app list from apps.json ("{base}" becomes this server's address), GET /frames
 * the frame list built from the frame*.png files, and GET /NAME the file NAME itself.
 */
public class BackendServer {
    private final File folder;
    private final HttpServer server;

    public BackendServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the native-library stand-in at this server, in the Base64 form AppDataTask decodes. */
    public void publishAddresses() {
        Base64.Encoder encoder = Base64.getEncoder();
        System.setProperty("appListUrl", encoder.encodeToString((address() + "/apps").getBytes(StandardCharsets.UTF_8)));
        System.setProperty("imageListUrl", encoder.encodeToString((address() + "/frames").getBytes(StandardCharsets.UTF_8)));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        if (name.equals("apps")) {
            String apps = new String(Files.readAllBytes(new File(folder, "apps.json").toPath()), StandardCharsets.UTF_8);
            body = apps.replace("{base}", address()).getBytes(StandardCharsets.UTF_8);
        } else if (name.equals("frames")) {
            body = frameList().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(folder, name);
            if (name.contains("/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String frameList() {
        String[] frames = folder.list((dir, file) -> file.startsWith("frame") && file.endsWith(".png"));
        Arrays.sort(frames);
        StringBuilder json = new StringBuilder("{\"success\":1,\"img_list\":[");
        for (int i = 0; i < frames.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"img_url\":\"").append(address()).append('/').append(frames[i]).append("\"}");
        }
        return json.append("]}").toString();
    }
}
