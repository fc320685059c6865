/*
 * Adds a data object whose status string maps from the data.status key.
 */
package com.bytedance.pay.subs.response;

public class DataResponse extends BaseResponse {

    @JsonKey(key = "data")
    public DataBody data;

    public static class DataBody {

        @JsonKey(key = "status")
        public String status;
    }
}
