// Stand-in for the remote API server of ApiClient and ActionReporter, on httpcore's server. The
// URL's last part is the parameters (m, f, a, t), XORed with the key and Base64'd; AddAction
// records the action with its args, the device id and the app's headers.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class ApiServer {
    private static final String[] HEADERS = {"appid", "appname", "appver", "appfrom"};
    private final String key;
    private final HttpServer server;
    /** Each AddAction: action, args, imei and the app's headers. */
    public final List<Map<String, String>> actions = new CopyOnWriteArrayList<>();

    public ApiServer(String key) throws IOException {
        this.key = key;
        server = ServerBootstrap.bootstrap()
                .setLocalAddress(InetAddress.getLoopbackAddress())
                .setListenerPort(0)
                .registerHandler("*", (request, response, context) -> answer(request, response))
                .create();
        server.start();
    }

    /** The base URL to give the client. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/api/";
    }

    public void stop() {
        server.shutdown(1, TimeUnit.SECONDS);
    }

    private void answer(HttpRequest request, HttpResponse response) throws IOException {
        String uri = request.getRequestLine().getUri();
        byte[] bytes = Base64.getDecoder().decode(URLDecoder.decode(uri.substring(uri.lastIndexOf('/') + 1), "UTF-8"));
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= (byte) key.charAt(i % key.length());
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
            int at = pair.indexOf('=');
            params.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if ("AddAction".equals(params.get("f"))) {
            Map<String, String> action = new Gson().fromJson(params.get("a"), new TypeToken<Map<String, String>>() { }.getType());
            for (String header : HEADERS) {
                action.put(header, request.getFirstHeader(header) == null ? null : request.getFirstHeader(header).getValue());
            }
            actions.add(action);
            reply.put("Result", true);
            reply.put("RetCode", 0);
            reply.put("RetObject", true);
        } else {
            reply.put("Result", false);
            reply.put("RetCode", 404);
            reply.put("ErrorMsg", "unknown function " + params.get("f"));
        }
        response.setEntity(new StringEntity(new Gson().toJson(reply), ContentType.APPLICATION_JSON));
    }
}
