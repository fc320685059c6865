/*
 * Stand-in for AppsFlyer's conversion listener (com.appsflyer): an ad-attribution service, not
 * rebuilt; the project's code implements none of its methods.
 */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
