// Stand-in for the outside HTTP client library: a multipart body of key-values in a charset.
package org.b.f.c;

import java.util.List;

public class d {
    private final List<org.b.b.b.d> parts;
    private final String charset;

    public d(List<org.b.b.b.d> parts, String charset) {
        this.parts = parts;
        this.charset = charset;
    }

    public List<org.b.b.b.d> getParts() {
        return parts;
    }

    public String getCharset() {
        return charset;
    }
}
