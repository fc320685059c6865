/*
 * Stand-in for the AppLovin SDK's configuration (com.applovin.sdk.AppLovinSdkConfiguration).
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
