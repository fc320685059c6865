/*
 * Stand-in for the Cocos2d-x engine's script bridge (org.cocos2dx.lib), with no JS engine behind
 * it: it keeps and prints each script the Java side sends to the game's scripts.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> scripts = new ArrayList<>();

    public static int evalString(String script) {
        synchronized (scripts) {
            scripts.add(script);
        }
        System.out.println("[js] " + script);
        return 1;
    }

    /** Test hook: the scripts sent so far. */
    public static List<String> getScripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }
}
