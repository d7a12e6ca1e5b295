// Stand-in for the outside HTTP client library: its callbacks, answered on the main thread.
package org.b.b;

public interface a_2 {
    /** A request's outcome: success with the body, error, cancelled, and finished after either. */
    interface d<T> {
        void a(T result);

        void a(Throwable ex, boolean isOnCallback);

        void a(c cex);

        void a();
    }

    /** Also told of waiting (c), of the start (b) and of the bytes loaded so far. */
    interface f<T> extends d<T> {
        void c();

        void b();

        void a(long total, long current, boolean isDownloading);
    }

    class c extends Exception {
        public c(String message) {
            super(message);
        }
    }
}
