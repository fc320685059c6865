package com.bytedance.sdk.router;

/**
 * Components implementing this interface are cached after creation
 */
public interface ServiceMarker {

}
