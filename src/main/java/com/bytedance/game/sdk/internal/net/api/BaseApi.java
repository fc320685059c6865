/*
 * Empty base type; BidRequester extends it and adds only static methods.
 */
package com.bytedance.game.sdk.internal.net.api;

public abstract class BaseApi {
}
