package com.bytedance.game.sdk.adcolony;

import com.adcolony.sdk.j;
import com.adcolony.sdk.k;
import com.adcolony.sdk.n;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.config.ad.AdConfig3;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;

class AdColonyInterstitial extends BaseInterstitialAd {

    private j ad;

    AdColonyInterstitial(j ad, AdConfig3 config, LoginListener listener) {
        super(config, listener);
        this.ad = ad;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (isValid()) {
            // The listener is attached before ad.a() is called; keep that order.
            ad.a(new k() {
                @Override
                public void a(j j) {

                }

                @Override
                public void b(j j) {
                    if (listener != null) {
                        listener.onClose(AdColonyInterstitial.this);
                    }
                }

                @Override
                public void c(j j) {
                    if (listener != null) {
                        listener.onError(AdColonyInterstitial.this);
                    }
                }

                @Override
                public void e(j j) {

                }

                @Override
                public void f(j j) {
                    if (listener != null) {
                        listener.onOpen(AdColonyInterstitial.this);
                    }
                }

                @Override
                public void a(n n) {

                }
            });
            ad.a();
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && ad != null && !ad.d();
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.e();
            ad = null;
        }
    }
}
