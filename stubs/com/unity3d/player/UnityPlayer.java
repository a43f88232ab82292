// Stand-in for the Unity engine's player (the engine is not part of this project): prints the message
// that Unity would deliver to the game object.
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + "." + method + "(" + message + ")");
    }
}
