/*
 * Hands out real-time-bidding responses keyed by code. getBid serves a cached response if one
 * exists and has not expired, and otherwise requests a fresh one; prefetchBid requests one only to
 * store it for the next getBid. Both go through requestBid. requestBid loads the bidding tokens
 * from AdManager when it has none, stamps each successful response with a request id, and then
 * calls back. A single lazily created instance holds the cache and the tokens.
 */
package com.bytedance.game.sdk.internal.load;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.internal.bidding.model.BidResponse;
import com.bytedance.game.sdk.internal.net.api.BidRequestCallback;
import com.bytedance.game.sdk.internal.net.api.BidRequester;
import com.bytedance.game.sdk.internal.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class BidManager {

    private static BidManager instance;

    private Map<String, BidResponse> bidCache = new HashMap<>();

    private Map<String, String> biddingTokens;

    private BidManager() {
    }

    static BidManager getInstance() {
        if (instance == null) {
            synchronized (BidManager.class) {
                if (instance == null) {
                    instance = new BidManager();
                }
            }
        }
        return instance;
    }

    void getBid(final String code, @NonNull final BidCallback callback) {
        // The entry is removed on read, so a cached response is served at most once; an expired
        // one is thrown away and replaced by a new request.
        BidResponse response = bidCache.remove(code);
        if (response == null || response.isExpired()) {
            requestBid(code, callback);
        } else {
            callback.onSuccess(response);
        }
    }

    void prefetchBid(final String code) {
        requestBid(code, new BidCallback() {
            @Override
            public void onSuccess(BidResponse response) {
                // A failed prefetch stores nothing, so the next getBid for this code makes its own
                // request.
                bidCache.put(code, response);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void requestBid(final String code, final BidCallback callback) {
        ensureConfig();
        // The id is the current time in milliseconds as a decimal string, and it is written into
        // the response's extra params as "ad_request_id".
        final String requestId = String.valueOf(System.currentTimeMillis());
        BidRequester.request(requestId, code, biddingTokens, new BidRequestCallback<BidResponse>() {
            @Override
            public void onSuccess(BidResponse response) {
                response.adConfig.getExtraParams().put("ad_request_id", requestId);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure();
                Logger.log("Bidding request failed, msg = " + message);
            }
        });
    }

    private void ensureConfig() {
        // Tokens are fetched only while unset or empty; once a non-empty map is held, later calls
        // keep using it.
        if (biddingTokens == null || biddingTokens.isEmpty()) {
            biddingTokens = AdManager.getInstance().getBiddingTokens();
        }
    }

    public interface BidCallback {

        void onFailure();

        void onSuccess(BidResponse response);

    }
}
