/*
 * Sends the boot broadcast to the application, idles the main looper so it is delivered, and
 * checks through captured Log entries that both the Leadbolt and Airpush services were started.
 */
package com.cyrovik.scrabbleblast;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	@Test
	public void bootStartsBothAdServices() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		// Index 1 is the second Leadbolt entry in log order.
		assertEquals("loadNotification YOUR_LEADBOLT_SECTION_ID", ShadowLog.getLogsForTag("Leadbolt").get(1).msg);
		assertEquals("start YOUR_AIRPUSH_APP_ID YOUR_AIRPUSH_API_KEY false true true", ShadowLog.getLogsForTag("Airpush").get(0).msg);
	}
}
