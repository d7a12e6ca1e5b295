// Stand-in for the outside embedded HTTP server library that FyWebServer calls, built on
// httpcore's server: `a()` gives the builder of a server.
package com.f.a;

public final class a_2 {
    private a_2() {
    }

    public static ServerBuilder a() {
        return new ServerBuilder();
    }
}
