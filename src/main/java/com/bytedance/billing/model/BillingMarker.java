/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.bytedance.billing.model;

public interface BillingMarker {

}
