/*
 * Response that carries only the base error code and message.
 */
package com.bytedance.pay.subs.response;

public class PlainResponse extends BaseResponse {
}
