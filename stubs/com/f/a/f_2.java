// Stand-in for the outside embedded HTTP server library: the server, on httpcore's. `c()` starts
// it, `d()` stops it and `b()` tells whether it runs; the interceptor wraps every request.
package com.f.a;

import org.apache.http.config.SocketConfig;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

public final class f_2 {
    private final HttpServer server;
    private volatile boolean running;

    f_2(int port, InetAddress address, Website website, com.f.a.d.a_2 interceptor) {
        server = ServerBootstrap.bootstrap()
                .setListenerPort(port)
                .setLocalAddress(address)
                .setSocketConfig(SocketConfig.custom().setSoReuseAddress(true).build())
                .registerHandler("*", (request, response, context) -> {
                    if (!interceptor.onBeforeExecute(request, response, context)) {
                        website.handle(request, response, context);
                    }
                    interceptor.onAfterExecute(request, response, context);
                })
                .create();
    }

    public void c() {
        try {
            server.start();
            running = true;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void d() {
        running = false;
        server.shutdown(1, TimeUnit.SECONDS);
    }

    public boolean b() {
        return running;
    }
}
