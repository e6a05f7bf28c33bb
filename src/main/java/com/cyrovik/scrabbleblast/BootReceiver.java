/*
 * On any broadcast it gets, starts the Leadbolt notification and Airpush services with the given
 * context, as App.onCreate does, without needing the activity.
 */
package com.cyrovik.scrabbleblast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		AdController mycontroller = new AdController(context, "YOUR_LEADBOLT_SECTION_ID");		
		mycontroller.loadNotification();
		new Airpush(context, "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY",false,true,true);
	}
}
