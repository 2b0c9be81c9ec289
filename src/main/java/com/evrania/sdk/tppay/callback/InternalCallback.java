/*
 * Receives one of three outcomes of a request: a parsed response of type T, a PayError, or
 * cancellation.
 */
package com.evrania.sdk.tppay.callback;

import com.evrania.sdk.tppay.entity.PayError;
import com.evrania.sdk.tppay.entity.response.BaseResponse;

public interface InternalCallback<T extends BaseResponse> {

	public void onSuccess(T r);

	public void onError(PayError e);

	public void onCancel();
}
