// Stand-in for Leadbolt's ad service, which no registry serves: it logs what the app asks and shows no ads.
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
		Log.i("Leadbolt", "AdController " + sectionId);
	}

	public void setAsynchTask(boolean asynch) {
		Log.i("Leadbolt", "setAsynchTask " + asynch);
	}

	public void loadNotification() {
		Log.i("Leadbolt", "loadNotification " + sectionId);
	}
}
