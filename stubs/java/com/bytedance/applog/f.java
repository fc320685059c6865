/*
 * Stand-in for the AppLog library's OAID listener (com.bytedance.applog.f).
 */
package com.bytedance.applog;

public abstract class f {
    public abstract void a(f.a param);

    public static class a {
        public String a;
    }
}
