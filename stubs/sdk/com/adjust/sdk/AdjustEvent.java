// Stand-in for the Adjust SDK (an ad-attribution service, not rebuilt here): one event to track.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

	public final String eventToken;
	public double revenue;
	public String currency;
	public final Map<String, String> callbackParameters = new LinkedHashMap<String, String>();

	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		this.revenue = revenue;
		this.currency = currency;
	}

	public void addCallbackParameter(String key, String value) {
		callbackParameters.put(key, value);
	}
}
