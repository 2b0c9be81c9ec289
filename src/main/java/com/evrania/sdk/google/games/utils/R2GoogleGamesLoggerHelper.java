/*
 * Lazily created singleton that holds the debug flag the Google Games logger checks before it
 * writes.
 */
package com.evrania.sdk.google.games.utils;

public class R2GoogleGamesLoggerHelper {
    private volatile static R2GoogleGamesLoggerHelper instance = null;

    /**
     * Starts true, and this class has no method that changes it, so isDebugOn returns true.
     */
    private boolean debugOn = true;

    private R2GoogleGamesLoggerHelper(){}

    public boolean isDebugOn() {
        return debugOn;
    }


    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to other threads, and the second null check stops two threads that both saw null from
     * creating two instances.
     */
    public static R2GoogleGamesLoggerHelper getInstance(){
        if (instance == null){
            synchronized (R2GoogleGamesLoggerHelper.class) {
                if (instance == null){
                    instance = new R2GoogleGamesLoggerHelper();
                }
            }
        }

        return instance;
    }


}
