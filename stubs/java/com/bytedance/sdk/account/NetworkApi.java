/*
 * Stand-in for the maker's account library (com.bytedance.sdk.account): the network bridge the
 * app supplies through AccountConfig.getNetworkApi, through which the library would send its
 * requests.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import com.ss.android.HttpHeader;
import com.ss.android.NetworkResponse;

import java.util.List;
import java.util.Map;

public interface NetworkApi {
    NetworkResponse executeGet(int flags, String url, List<HttpHeader> headers) throws Exception;

    int getErrorCode(Context context, Throwable e);

    NetworkResponse executePost(int flags, String url, Map<String, String> params,
                                List<HttpHeader> headers) throws Exception;

    NetworkResponse executeUpload(int flags, String url, Map<String, String> params, String key,
                                  String fileName, List<HttpHeader> headers) throws Exception;
}
