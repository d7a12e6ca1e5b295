// Stand-in for the outside HTTP client library: GET `a` and POST `b` run the request on a
// background thread with HttpURLConnection and answer the callback on the main thread.
package org.b;

import android.os.Handler;
import android.os.Looper;

import org.b.b.a_2;
import org.b.b.b.d;
import org.b.f.f_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class HttpManager {
    HttpManager() {
    }

    public <T> void a(f_2 params, a_2.d<T> callback) {
        send("GET", params, callback);
    }

    public <T> void b(f_2 params, a_2.d<T> callback) {
        send("POST", params, callback);
    }

    private <T> void send(String method, f_2 params, a_2.d<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        a_2.f<T> progress = callback instanceof a_2.f ? (a_2.f<T>) callback : null;
        if (progress != null) main.post(progress::c);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
                connection.setConnectTimeout(params.getConnectTimeout());
                connection.setReadTimeout(params.getReadTimeout());
                connection.setRequestMethod(method);
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (progress != null) main.post(progress::b);
                if (method.equals("POST")) writeBody(connection, params);
                int code = connection.getResponseCode();
                if (code >= 300) throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
                long total = connection.getContentLengthLong();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                        long current = body.size();
                        if (progress != null) main.post(() -> progress.a(total, current, true));
                    }
                }
                T result = (T) body.toString("UTF-8");
                main.post(() -> callback.a(result));
            } catch (Throwable e) {
                main.post(() -> callback.a(e, false));
            }
            main.post(callback::a);
        }).start();
    }

    /** The body parameters and the multipart parts, as multipart/form-data. */
    private static void writeBody(HttpURLConnection connection, f_2 params) throws IOException {
        List<d> parts = new ArrayList<>();
        for (Map.Entry<String, String> param : params.getBodyParams().entrySet()) {
            parts.add(new d(param.getKey(), param.getValue()));
        }
        if (params.getBody() != null) parts.addAll(params.getBody().getParts());
        String boundary = UUID.randomUUID().toString();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        String charset = params.getBody() != null ? params.getBody().getCharset() : "UTF-8";
        try (OutputStream out = connection.getOutputStream()) {
            for (d part : parts) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.key + "\"";
                if (part.value instanceof java.io.File) {
                    java.io.File file = (java.io.File) part.value;
                    out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
                    java.nio.file.Files.copy(file.toPath(), out);
                } else {
                    out.write((head + "\r\n\r\n" + part.value).getBytes(charset));
                }
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));
        }
    }
}
