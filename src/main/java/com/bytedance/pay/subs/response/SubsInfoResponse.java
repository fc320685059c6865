/*
 * Builds a subscription info reply by hand with org.json, mapping error_code, message and
 * data.SubsInfo.Status.
 */
package com.bytedance.pay.subs.response;

import org.json.JSONObject;

public class SubsInfoResponse extends BaseResponse {

    public SubsData data;

    public static class SubsData {

        public SubsInfo info;
    }

    public static class SubsInfo {

        public int status;
    }

    public static SubsInfoResponse parse(String result) {
        // The nested objects are built before parsing, so data.info is never null even when the
        // JSON lacks them; status then stays 0.
        SubsInfoResponse subsInfoResponse = new SubsInfoResponse();
        SubsData subsData = new SubsData();
        SubsInfo subsInfo = new SubsInfo();
        subsInfoResponse.data = subsData;
        subsData.info = subsInfo;
        // Any parse failure is swallowed: fields read so far are kept and the rest keep their
        // defaults. For example, invalid JSON gives errorCode 0, a null message and status 0, so
        // isSuccess returns false.
        try {
            JSONObject json = new JSONObject(result);
            subsInfoResponse.errorCode = json.optInt("error_code");
            subsInfoResponse.message = json.optString("message");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                JSONObject subsInfoJson = data.optJSONObject("SubsInfo");
                if (subsInfoJson != null) {
                    subsInfo.status = subsInfoJson.optInt("Status");
                }
            }
        } catch (Throwable e) {
            // ignore
        }

        return subsInfoResponse;
    }
}
