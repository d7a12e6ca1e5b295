// Stand-in for the outside embedded HTTP server library: around each request. True from
// onBeforeExecute means that it answered the request itself.
package com.f.a.d;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public interface a_2 {
    boolean onBeforeExecute(HttpRequest request, HttpResponse response, HttpContext context);

    void onAfterExecute(HttpRequest request, HttpResponse response, HttpContext context);
}
