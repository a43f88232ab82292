// Stand-in for cocos2d-x's GL view (the engine is not part of this project): queueEvent runs the task
// at once, as the GL thread would run it on its next frame.
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;

    public static synchronized Cocos2dxGLSurfaceView getInstance() {
        if (sInstance == null) {
            sInstance = new Cocos2dxGLSurfaceView();
        }
        return sInstance;
    }

    public void queueEvent(Runnable runnable) {
        runnable.run();
    }
}
