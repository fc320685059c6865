/*
 * Stand-in for Vungle's ad config (com.vungle.warren): only the banner size.
 */
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER }
}
