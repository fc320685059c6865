/*
 * Stand-in for the AppLog library's OAID listener (com.bytedance.applog.IOaidObserver).
 */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
