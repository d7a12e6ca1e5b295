package com.galvotec.mobilesync.common;

import android.content.Context;

import com.f.a.f_2;

import kotlin.jvm.functions.Function0;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

import java.net.InetAddress;

import unnamed.ServerSslContextFactory;

/**
 * Web服务。
 */
public final class FyWebServer {
    private FyWebSite FCmdWebSite;
    private f_2 FServer;

    /**
     * Any failure here, checked ones included, reaches the caller as the original throwable,
     * unwrapped.
     */
    public FyWebServer(Context context, int port, Function0<FyWebArgs> callback) {
        try {
            FCmdWebSite = new FyWebSite(context, callback);
            ServerSslContextFactory.createSslContext(context);
            FServer = com.f.a.a_2.a().a(new com.f.a.d.a_2() {
                @Override
                public void onAfterExecute(HttpRequest request, HttpResponse response, HttpContext context) {
                    if (response != null) {
                        // Every response that is not null gets these headers.
                        // Allow-Headers must list each custom header the client sends.
                        response.addHeader("Access-Control-Allow-Origin", "http://webclient.example");
                    }
                    if (response != null) {
                        response.addHeader("Access-Control-Allow-Headers", "apikey,kkkk");
                    }
                }

                @Override
                public boolean onBeforeExecute(HttpRequest request, HttpResponse response, HttpContext context) {
                    return false;
                }
            }).a(port).a(InetAddress.getByName("0.0.0.0")).a(FCmdWebSite).a();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
        
    /**
     * Does nothing when FServer is null.
     */
    public final void Start() {
        f_2 server = FServer;
        if (server != null) {
            server.c();
        }

    }
        
    public final void Stop() {
        // The site is stopped before the server.
        FyWebSite site = FCmdWebSite;
        if (site != null) {
            site.Stop();
        }

        f_2 server = FServer;
        if (server != null) {
            server.d();
        }

    }
        
    public final boolean getIsRunning() {
        f_2 server = FServer;
        return server.b();
    }

    public final FyWebSite getSite() {
        return FCmdWebSite;
    }

    // 不声明受检异常，原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The method
        // never returns normally.
        throw (T) thrown;
    }
}
