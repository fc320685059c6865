/*
 * Stand-in for the push library's configuration (com.bytedance.push.PushConfiguration): only the
 * app id the project reads.
 */
package com.bytedance.push;

public class PushConfiguration {
    public int appId;
}
