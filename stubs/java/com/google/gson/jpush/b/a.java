/*
 * Stand-in for an internal type of the Gson copy inside the JPush SDK (its stream reader), which
 * src/main/java/com/google/gson/jpush/b/b.java reads. Only the members b uses.
 */
package com.google.gson.jpush.b;

public class a {

    /** The token peeked last; 0 when none. */
    public int i;
    int line = 1;
    int column = 1;

    static int access$2900(a reader) {
        return reader.i;
    }

    static int access$3000(a reader) {
        return reader.line;
    }

    public Object f() {
        return Integer.valueOf(i);
    }

    public int u() {
        return column;
    }

    public String q() {
        return "$";
    }
}
