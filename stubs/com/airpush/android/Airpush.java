// Stand-in for the Airpush ad service, which no registry serves: it logs what the app asks and shows no ads.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enablePush, boolean enableIcon) {
		Log.i("Airpush", "start " + appId + " " + apiKey + " " + test + " " + enablePush + " " + enableIcon);
	}
}
