/*
 * Stand-in for the push library's channel adapter type (com.bytedance.push.third): the project
 * only checks it against null.
 */
package com.bytedance.push.third;

public interface IPushAdapter {
}
