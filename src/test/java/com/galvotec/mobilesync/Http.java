/*
 * Sends one request and reads the whole reply in the constructor, so code and body are ready once
 * call returns. call sets the method, the optional apikey header and an optional body with its
 * content type. get is call with GET and no body. idleUntil serves replies or checks that depend
 * on work queued on the main looper.
 */
package com.galvotec.mobilesync;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Plain HTTP to the phone's web server on the loopback address, and waits on the main looper. */
public final class Http {
    final int code;
    final byte[] body;
    final HttpURLConnection connection;

    private Http(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        code = connection.getResponseCode();
        // From status 400 up, HttpURLConnection throws from getInputStream. So error replies such
        // as 401 and 404 are read from the error stream, which may be null and then leaves the
        // body empty.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) in.transferTo(out);
        body = out.toByteArray();
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public static Http call(String method, String command, String apikey, String contentType, byte[] content) throws IOException {
        // Every command goes to port 10888 on loopback. The command may carry a query string,
        // which is appended exactly as given.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:10888/" + command).openConnection();
        connection.setRequestMethod(method);
        if (apikey != null) connection.setRequestProperty("apikey", apikey);
        // Output is enabled and the body is written only when content is given, so plain GET calls
        // send no body.
        if (content != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content);
            }
        }
        return new Http(connection);
    }

    public static Http get(String command, String apikey) throws IOException {
        return call("GET", command, apikey, null, null);
    }

    /** Turns the main looper until done says so, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time. Each turn idles the main looper and then sleeps 10 ms, so
        // other threads, such as one waiting on an HTTP reply, can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
