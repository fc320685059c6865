package com.bytedance.game.sdk.internal.net.api;

import android.text.TextUtils;

import com.bytedance.game.sdk.internal.bidding.model.BidResponse;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.config.ad.SdkAdConfig;
import com.bytedance.game.sdk.internal.log.RequestHeaders;
import com.bytedance.game.sdk.internal.net.http.BaseRequest;
import com.bytedance.game.sdk.internal.net.http.ErrorMessages;
import com.bytedance.game.sdk.internal.net.http.HttpManager;
import com.bytedance.game.sdk.internal.net.http.HttpResponse;
import com.bytedance.game.sdk.internal.net.http.ResponseCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * The ad backend: the ad config, bids and event reports. Answers are JSON with code, message and
 * data, and only code 0 counts as success. Callbacks arrive on the main thread.
 */
public class BidRequester extends BaseApi {

    static final String CONFIG_URL = "https://sdk.gamesdk.example/game_sdk/v1/ad/config";
    static final String BID_URL = "https://sdk.gamesdk.example/game_sdk/v1/ad/bid";
    static final String REPORT_URL = "https://sdk.gamesdk.example/game_sdk/v1/ad/report";

    /**
     * A bid answer without a ttl is kept for 30 minutes.
     */
    static final long DEFAULT_BID_TTL = 30 * 60;

    /**
     * data is the bare config object, so its text can be cached and parsed again later.
     */
    public static void requestConfig(String appId, final BidRequestCallback<SdkAdConfig> callback) {
        HttpManager.newGetRequest()
                .setUrl(CONFIG_URL)
                .setHeaders(RequestHeaders.getHeaders())
                .addParam("app_id", appId)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onError(BaseRequest request, int code, String msg, Throwable t) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                        SdkAdConfig config = null;
                        int code;
                        String message;
                        try {
                            JSONObject json = new JSONObject(response.body);
                            code = json.optInt("code", -1);
                            message = json.optString("message");
                            if (code == 0) {
                                // A missing data object, or an unknown ad_format anywhere in it,
                                // throws and fails the whole config.
                                config = SdkAdConfig.parse(json.getJSONObject("data"));
                            }
                        } catch (Exception e) {
                            code = -2;
                            message = ErrorMessages.getErrorMessage(-2);
                        }
                        if (config != null) {
                            callback.onSuccess(config);
                        } else {
                            callback.onFailure(code, message);
                        }
                    }
                });
    }

    /**
     * Posts the bidding tokens for the slot code. An answer without a bid ends in onFailure, so
     * onSuccess always carries an adConfig, whose placement id is the code.
     */
    public static void request(String requestId, final String code, Map<String, String> tokens, final BidRequestCallback<BidResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("request_id", requestId);
            body.put("rit", code);
            body.put("bid_tokens", new JSONObject(tokens));
        } catch (Exception e) {

        }
        HttpManager.newPostRequest()
                .setUrl(BID_URL)
                .setHeaders(RequestHeaders.getHeaders())
                .setBody(body.toString())
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onError(BaseRequest request, int httpCode, String errMsg, Throwable error) {
                        callback.onFailure(httpCode, errMsg);
                    }

                    @Override
                    public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                        BidResponse bid = null;
                        String message;
                        try {
                            JSONObject json = new JSONObject(response.body);
                            message = json.optString("message");
                            JSONObject data = json.optJSONObject("data");
                            if (json.optInt("code", -1) == 0 && data != null && !TextUtils.isEmpty(data.optString("adn_name"))) {
                                data.put("placement_id", code);
                                bid = new BidResponse(new MediaConfig(data), data.optLong("ttl", DEFAULT_BID_TTL));
                            }
                        } catch (Exception e) {
                            message = ErrorMessages.getErrorMessage(-2);
                        }
                        if (bid == null) {
                            callback.onFailure(BaseResult.REQUEST_FAILED.getCode(), "no bid, " + message);
                        } else {
                            callback.onSuccess(bid);
                        }
                    }
                });
    }

    /**
     * The params are written out now, because the caller keeps changing the same map for its next
     * events. Errors are ignored.
     */
    public static void reportEvent(Map<String, String> params) {
        reportEventJson(new JSONObject(params).toString());
    }

    public static void reportEventJson(String json) {
        HttpManager.newPostRequest()
                .setUrl(REPORT_URL)
                .setHeaders(RequestHeaders.getHeaders())
                .setBody(json)
                .execute(null);
    }
}
