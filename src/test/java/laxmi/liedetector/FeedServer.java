/*
 * A test HTTP server that answers the app's feed URL with files from stubs/feed, plus a polling
 * helper. Tests call start before building Splash, stop the returned server themselves, and use
 * await to let the fetch thread's result reach the main looper.
 */
package laxmi.liedetector;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Serves stubs/feed at the address of app_list_url, as the README's feed stand-in does. */
class FeedServer {
    static HttpServer start() throws IOException {
        URI uri = URI.create(RuntimeEnvironment.getApplication().getString(R.string.app_list_url));
        // The server binds to the host and port of app_list_url, so the app's real fetch reaches
        // it without any change to the app.
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs/feed", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Idles the main looper until the condition holds, for at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // That is 100 tries of 50 ms, about 5 s. When the time runs out it returns without
        // failing, so callers must assert the condition afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling runs runnables posted to the main thread, such as the one the fetch posts
            // through its Handler.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
