/*
 * Pairs a request id with recipient ids; the list is kept by reference, so later changes to it
 * show through getRecipients.
 */
package com.evrania.sdk.facebook.entity;

import java.util.List;

public class FbGameRequestResult {

	private String requestId = "";
	private List<String> recipients ;
	
	public FbGameRequestResult(String rid, List<String> recipients){
		this.requestId = rid;
		this.recipients = recipients;
	}

	public String getRequestId() {
		return requestId;
	}

	public List<String> getRecipients() {
		return recipients;
	}
	
	
}
