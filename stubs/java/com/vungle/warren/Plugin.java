/*
 * Stand-in for Vungle's plugin info (com.vungle.warren): keeps the wrapper and its version.
 */
package com.vungle.warren;

public class Plugin {
    private static String wrapper;

    public static void addWrapperInfo(VungleApiClient.WrapperFramework framework, String version) {
        wrapper = framework + "/" + version;
    }
}
