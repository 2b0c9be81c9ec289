/*
 * Lazily created singleton holding the debug flag that FbLogger checks; double-checked locking on
 * the volatile instance builds it once across threads.
 */
package com.evrania.sdk.facebook.utils;

public class FbLoggerHelper {

	private volatile static FbLoggerHelper instance = null;

	/**
	 * Starts true, and the class has no setter, so isDebugOn returns true.
	 */
	private boolean debugOn = true;

	private FbLoggerHelper() {
		super();
	}
	
	public boolean isDebugOn() {
		return debugOn;
	}

	public static FbLoggerHelper getInstance() {
		if (instance == null) {
			synchronized (FbLoggerHelper.class) {
				if (instance == null) {
					instance = new FbLoggerHelper();
				}
			}
		}
		return instance;
	}
}
