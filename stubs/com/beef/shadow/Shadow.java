/*
 * Stand-in for Shadow (com.beef.shadow), a third-party keep-alive library that no package registry
 * serves here. It keeps nothing alive: one instance per process whose init()/deinit() only record
 * whether it was started.
 */
package com.beef.shadow;

import android.content.Context;

public class Shadow {

    private static Shadow instance;

    private boolean initialized = false;

    private Shadow() {
    }

    public static synchronized Shadow getInstance(Context context) {
        if (instance == null) {
            instance = new Shadow();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void deinit() {
        initialized = false;
    }
}
