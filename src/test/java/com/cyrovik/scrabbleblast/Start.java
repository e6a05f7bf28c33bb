/*
 * Prints app state to standard output instead of asserting, with ShadowLog.stream also mirroring
 * every Log call there. Launch output shows the screen right after setup and again after the
 * splash period.
 */
package com.cyrovik.scrabbleblast;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Starts the app as Android would, under Robolectric: launch opens the launcher activity and runs its 15 s splash; boot sends BOOT_COMPLETED. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Loads the activity class named by the launch intent, so this runs without naming App.
		Activity app = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		print(app);
		// 100 steps of 150 ms give 15 s both of real time, for background work, and of looper
		// time, for delayed main-thread tasks.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(150);
			ShadowLooper.idleMainLooper(150, MILLISECONDS);
		}
		print(app);
	}

	@Test
	public void boot() {
		ShadowLog.stream = System.out;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
	}

	static void print(Activity app) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		System.out.println("percentage: " + ((TextView) app.findViewById(R.id.adview_splash_text)).getText());
		StringBuilder visible = new StringBuilder("visible:");
		// Each R.id field is a static int, read with getInt(null); ids not in this layout give a
		// null view and are skipped.
		for (Field id : R.id.class.getFields()) {
			View view = app.findViewById(id.getInt(null));
			if (view != null && view.getVisibility() == View.VISIBLE)
				visible.append(' ').append(id.getName());
		}
		System.out.println(visible);
	}
}
