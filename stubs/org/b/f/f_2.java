// Stand-in for the outside HTTP client library: a request to a URL, with its timeouts in ms.
package org.b.f;

public class f_2 extends a_2 {
    private final String uri;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    public f_2(String uri) {
        this.uri = uri;
    }

    public void a(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void b(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getUri() {
        return uri;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
