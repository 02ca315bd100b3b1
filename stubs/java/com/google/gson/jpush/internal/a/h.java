/*
 * Stand-in for an internal type of the Gson copy inside the JPush SDK (its tree reader), which
 * src/main/java/com/google/gson/jpush/b/b.java checks for and calls. Only the member b calls.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a;

public class h extends a {

    /** Turns the pending name into a value. */
    public void o() {
        i = 0;
    }
}
