/*
 * Stand-in for the Audience Network SDK's entry point (com.facebook.ads.AudienceNetworkAds), not
 * the real library: init succeeds with its callback posted to the main looper; ads load only once
 * it is initialised, after a post to the main looper. Test hooks: failNextLoad(), clickNextShow().
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    static boolean initialized;
    private static boolean failNext;
    private static boolean clickNext;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            post(new Runnable() {
                @Override
                public void run() {
                    initialized = true;
                    if (listener != null) {
                        listener.onInitialized(new InitResult() {
                            @Override
                            public boolean isSuccess() {
                                return true;
                            }
                        });
                    }
                }
            });
        }
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    /** Test hook: the next load gets no fill. */
    public static void failNextLoad() {
        failNext = true;
    }

    /** Test hook: the next ad shown is also clicked. */
    public static void clickNextShow() {
        clickNext = true;
    }

    static boolean takeFail() {
        boolean fail = !initialized || failNext;
        failNext = false;
        return fail;
    }

    static boolean takeClick() {
        boolean click = clickNext;
        clickNext = false;
        return click;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
