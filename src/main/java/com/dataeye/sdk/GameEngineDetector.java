package com.dataeye.sdk;

/**
 * Finds which game engine the host app is built on, from the engine's classes on the class
 * path; "none" for an app without one.
 */
public class GameEngineDetector {

    /**
     * Searched in this order and the first match wins.
     */
    private static final String[][] ENGINES = {
            {"com.unity3d.player.UnityPlayer", "unity"},
            {"org.cocos2dx.lib.Cocos2dxActivity", "cocos2dx"},
            {"com.badlogic.gdx.backends.android.AndroidApplication", "libgdx"},
    };

    /** the engine found, sent with each new session */
    public static String engine = "";

    public String detectEngine() {
        // Reset first, so a call that matches nothing leaves "none".
        engine = "none";
        for (String[] candidate : ENGINES) {
            try {
                // With initialize false this only checks that the class exists; its static
                // initializers do not run.
                Class.forName(candidate[0], false, GameEngineDetector.class.getClassLoader());
                engine = candidate[1];
                break;
            } catch (ClassNotFoundException e) {
                // not this engine
            }
        }
        return engine;
    }
}
