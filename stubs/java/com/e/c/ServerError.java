// Stand-in for the code hider's runtime (com.e.c): the shared state of its string decoder, a lock and
// a loop index. It decodes nothing itself.
package com.e.c;

public final class ServerError {
    public static final Object JSONException = new Object();
    public static int values;

    private ServerError() {
    }
}
