// Stand-in for Chitika's ad view, which no registry serves: an empty view that logs what the app asks and fetches no ads.
package com.chitika.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ChitikaView extends View {
	public ChitikaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClient(String client) {
		log("setClient " + client);
	}

	public void setAdUnitId(String adUnitId) {
		log("setAdUnitId " + adUnitId);
	}

	public void setKeywords(String keywords) {
		log("setKeywords " + keywords);
	}

	public void loadAd() {
		log("loadAd");
	}

	private void log(String call) {
		Log.i("Chitika", getResources().getResourceEntryName(getId()) + " " + call);
	}
}
