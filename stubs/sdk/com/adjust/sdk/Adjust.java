// Stand-in for the Adjust SDK (an ad-attribution service, not rebuilt here): keeps the events it is given,
// in order, where the real one would send them to Adjust.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

	public static final List<AdjustEvent> TRACKED_EVENTS = new ArrayList<AdjustEvent>();

	public static synchronized void trackEvent(AdjustEvent event) {
		TRACKED_EVENTS.add(event);
	}
}
