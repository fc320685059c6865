/*
 * Stand-in for the push library's configuration manager type (com.bytedance.push.interfaces): the
 * project only keeps a reference to one.
 */
package com.bytedance.push.interfaces;

public interface ConfigManager {
}
