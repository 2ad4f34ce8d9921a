/* Stand-in for sending events to Google Analytics, whose SDK is not served here: each event is
 * written to the Android log instead. */
package com.torsanex.tool;

import android.content.Context;
import android.util.Log;

/**
 * Writes each event (category and action) to the Android log under one tag.
 */
public class myGoogleAnalytics
{
	public static final String TAG = "GoogleAnalytics";

	public static void setGoogleAnalyticsEvent(Context context, String category, String action)
	{
		Log.i(TAG, category + " / " + action);
	}
}
