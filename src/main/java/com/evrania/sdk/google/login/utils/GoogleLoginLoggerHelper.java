/*
 * Lazily created singleton that holds the debug flag GoogleLoginLogger reads.
 */
package com.evrania.sdk.google.login.utils;

public class GoogleLoginLoggerHelper {
	private static volatile GoogleLoginLoggerHelper instance = null;
    private boolean debugOn = true;
    
    
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock keeps two threads from each creating one.
     */
    public static GoogleLoginLoggerHelper getInstance(){
        if(instance == null){
            synchronized (GoogleLoginLoggerHelper.class){
                if(instance == null){
                    instance = new GoogleLoginLoggerHelper();
                }
            }
        }
        return instance;
    }
    
    private GoogleLoginLoggerHelper(){
        
    }
    
    public boolean isDebugOn(){
        return debugOn;
    }
}
