/*
 * Stand-in for an internal type of the Gson copy inside the JPush SDK (its reader-access hook),
 * which src/main/java/com/google/gson/jpush/b/b.java extends. Only the member b overrides.
 */
package com.google.gson.jpush.internal;

import com.google.gson.jpush.b.a;

public abstract class u_2 {

    protected u_2() {
    }

    public abstract void a(a reader);
}
