// Stand-in for the outside HTTP client library: one part of a multipart body.
package org.b.b.b;

public class d {
    public final String key;
    public final Object value;

    public d(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
