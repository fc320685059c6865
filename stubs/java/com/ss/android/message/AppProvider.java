/*
 * Stand-in for the push library's application holder (com.ss.android.message.AppProvider): keeps
 * the Application it is given.
 */
package com.ss.android.message;

import android.app.Application;

public class AppProvider {
    private static volatile Application app;

    public static Application getApp() {
        return app;
    }

    public static void setApp(Application application) {
        app = application;
    }
}
