/*
 * Stand-in for the maker's billing library (com.bytedance.pipo.billing), not the real one: the
 * billing set-up (payment host, request sender, event callback, state listener), built once and
 * passed to PipoManager.init. It is also the marker the pay states carry as their options.
 */
package com.bytedance.pipo.billing;

import android.app.Application;

import com.bytedance.billing.model.BillingMarker;
import com.bytedance.billing.model.BillingStateListener;
import com.bytedance.billing.model.PurchaseCallback;
import com.bytedance.billing.model.RequestSender;

public class PipoConfig implements BillingMarker {
    private final Application application;
    private final AppInfo appInfo;
    private String did;
    private String iapKey;
    private String host;
    private RequestSender requestSender;
    private PurchaseCallback eventCallback;
    private BillingStateListener stateListener;

    private PipoConfig(Application application, AppInfo appInfo) {
        this.application = application;
        this.appInfo = appInfo;
    }

    public Application getApplication() {
        return application;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getDid() {
        return did;
    }

    public String getHost() {
        return host;
    }

    public RequestSender getRequestSender() {
        return requestSender;
    }

    public PurchaseCallback getEventCallback() {
        return eventCallback;
    }

    public BillingStateListener getStateListener() {
        return stateListener;
    }

    public static class Builder {
        private final PipoConfig config;

        public Builder(Application application, AppInfo appInfo) {
            config = new PipoConfig(application, appInfo);
        }

        public Builder setDid(String did) {
            config.did = did;
            return this;
        }

        public Builder setIapKey(String iapKey) {
            config.iapKey = iapKey;
            return this;
        }

        public Builder setHost(String host) {
            config.host = host;
            return this;
        }

        public Builder setRequestSender(RequestSender requestSender) {
            config.requestSender = requestSender;
            return this;
        }

        public Builder setEventCallback(PurchaseCallback eventCallback) {
            config.eventCallback = eventCallback;
            return this;
        }

        public Builder setStateListener(BillingStateListener stateListener) {
            config.stateListener = stateListener;
            return this;
        }

        public PipoConfig build() {
            return config;
        }
    }
}
