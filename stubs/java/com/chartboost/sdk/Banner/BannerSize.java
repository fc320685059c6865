/*
 * Stand-in for the Chartboost banner size (com.chartboost.sdk.Banner.BannerSize).
 */
package com.chartboost.sdk.Banner;

public enum BannerSize { STANDARD }
