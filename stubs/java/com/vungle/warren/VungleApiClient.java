/*
 * Stand-in for Vungle's API client (com.vungle.warren): only the wrapper names.
 */
package com.vungle.warren;

public class VungleApiClient {
    public enum WrapperFramework { vunglehbs }
}
