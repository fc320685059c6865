/*
 * Stand-in for Mintegral's constants (com.mbridge.msdk): the debug switch.
 */
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG;
}
