/*
 * Supplies the work run on a background thread and returns its result.
 */
package com.evrania.sdk.tppay.execute;

/**
 * 等待异步的主方法
 */

public interface R2Runnable<T> {
	T run();
}
