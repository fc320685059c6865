/*
 * Stand-in for the push library's configuration type (com.bytedance.common.push.utility.config):
 * the project only carries it from MessageContext to the keep-alive implementation.
 */
package com.bytedance.common.push.utility.config;

public class PushConfig {
}
