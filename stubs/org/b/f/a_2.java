// Stand-in for the outside HTTP client library: the request's headers, body parameters and body.
package org.b.f;

import org.b.f.c.d;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private d body;

    public void b(String name, String value) {
        headers.put(name, value);
    }

    public void c(String name, String value) {
        bodyParams.put(name, value);
    }

    public void a(d body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public d getBody() {
        return body;
    }
}
