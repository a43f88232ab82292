/*
 * Static pass-through to UnityPlayer.UnitySendMessage, so callers need no direct reference to the
 * Unity player class.
 */
package com.solnevik.core;

import com.unity3d.player.UnityPlayer;

/**
 * 把消息交给 Unity 场景里的游戏对象
 */
public class UnityPlayerBridge {
    public static void sendMsg(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
