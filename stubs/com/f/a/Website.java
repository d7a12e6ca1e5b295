// Stand-in for the outside embedded HTTP server library: what answers every request.
package com.f.a;

import org.apache.http.protocol.HttpRequestHandler;

public interface Website extends HttpRequestHandler {
}
