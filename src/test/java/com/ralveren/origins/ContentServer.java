/*
 * Starts a JDK HttpServer on a free loopback port and points MyApplication at it, so the app's
 * list and download requests in tests hit local files. Each request path, minus its leading slash,
 * is looked up first in the files map, then under stubs/server. In JSON bodies, links to the fixed
 * local address are rewritten to this server's, so items link back here. waitFor lets a test poll
 * asynchronous work while advancing Robolectric's paused main looper.
 */
package com.ralveren.origins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Serves stubs/server on a free loopback port, its lists pointing at this server, and points the
 * app at it; files put in replace or (as null) remove served ones.
 */
public class ContentServer {

    /**
     * An entry here wins over a file of the same name. A null value makes that name answer 404
     * even when the file exists, because containsKey is checked before the disk lookup.
     */
    public final Map<String, byte[]> files = new HashMap<>();
    public final HttpServer server;
    public final String url;

    public ContentServer() throws IOException {
        // Port 0 lets the system pick a free port, so servers in successive tests don't clash. A
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            Path path = Paths.get("stubs/server", name);
            // Example: GET /maps.json with an empty map reads stubs/server/maps.json; after
            // files.put("maps.json", null) it answers 404.
            byte[] body = files.containsKey(name) ? files.get(name) : Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                if (name.endsWith(".json")) {
                    // The rewrite runs on every request, so entries put in files are rewritten
                    // too.
                    body = new String(body, StandardCharsets.UTF_8).replace("http://127.0.0.1:8000/", url).getBytes(StandardCharsets.UTF_8);
                }
                // The length is taken after the rewrite, because replacing the address can change
                // the byte count.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // Assigned after the server starts; screens built after this constructor load their lists
        // from here.
        MyApplication.serverUrl = url;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper, its clock too, until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the ten seconds. Each round sleeps, so server threads and
        // background tasks progress, and also advances the main looper's clock, so posted and
        // delayed work runs.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
