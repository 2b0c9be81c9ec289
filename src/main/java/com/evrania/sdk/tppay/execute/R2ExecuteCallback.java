package com.evrania.sdk.tppay.execute;

/**
 * 回调，异步结果
 */
public interface R2ExecuteCallback<T> {
	
/**
 * 程序正常执行结束
 * @param t
 */
	void onSuccess(T t);
/**
 * 程序由于某些原因，主动取消了
 */
	void onCancel();
}
