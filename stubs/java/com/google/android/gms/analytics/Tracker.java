// Stand-in for Google Analytics (play-services-analytics can't run here): only what the app calls.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records every hit sent, so tests can read them through {@link #getSentHits()}.
 */
public class Tracker {
	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
	private String screenName;

	Tracker() {
	}

	/** Screen name ("&cd") added to every later hit that does not set its own. */
	public synchronized void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>();
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		hit.putAll(params);
		sentHits.add(hit);
	}

	/** @return a copy of the hits sent so far, oldest first */
	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<Map<String, String>>(sentHits);
	}
}
