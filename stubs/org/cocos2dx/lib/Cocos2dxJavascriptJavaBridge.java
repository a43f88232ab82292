// Stand-in for cocos2d-x's JavaScript bridge (the engine is not part of this project): prints the script
// line that the engine would evaluate.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        System.out.println("[cocos] " + value);
        return 0;
    }
}
