/*
 * Stand-in for the Chartboost banner size (com.chartboost.sdk.a.a).
 */
package com.chartboost.sdk.a;

public enum a { STANDARD }
