/*
 * Stand-in for the Chartboost errors (com.chartboost.sdk.Model.CBError): the cache error.
 */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { NO_AD_FOUND }
}
