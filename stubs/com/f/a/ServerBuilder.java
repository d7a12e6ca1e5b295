// Stand-in for the outside embedded HTTP server library: the server's builder.
package com.f.a;

import java.net.InetAddress;

public final class ServerBuilder {
    private com.f.a.d.a_2 interceptor;
    private int port;
    private InetAddress address;
    private Website website;

    ServerBuilder() {
    }

    public ServerBuilder a(com.f.a.d.a_2 interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public ServerBuilder a(int port) {
        this.port = port;
        return this;
    }

    public ServerBuilder a(InetAddress address) {
        this.address = address;
        return this;
    }

    public ServerBuilder a(Website website) {
        this.website = website;
        return this;
    }

    public f_2 a() {
        return new f_2(port, address, website, interceptor);
    }
}
