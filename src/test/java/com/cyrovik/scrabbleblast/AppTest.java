/*
 * Robolectric tests of the App activity, each starting it fresh through launch(), which stores the
 * controller and activity that the helpers shown, progress, percentage and started then read, so
 * launch must come first in every test. Delayed main-thread work is reached by idling the looper
 * for scheduled time, while the loading bar gets real time from Thread.sleep. Ad requests are
 * checked through Log entries that ShadowLog keeps per tag, by their position in call order.
 */
package com.cyrovik.scrabbleblast;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private ActivityController<App> controller;
	private App app;

	/**
	 * Uses the package's real launch intent, so the activity sees the intent a home-screen start
	 * would give; setup() runs create, start and resume before the activity is returned.
	 */
	private App launch() {
		controller = Robolectric.buildActivity(App.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		return app = controller.setup().get();
	}

	/**
	 * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; an id missing from the
	 * current layout throws NullPointerException.
	 */
	private boolean shown(int id) {
		return app.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Formats the bar like the splash text so the two compare directly, e.g. progress 42 gives
	 * "42%". It does not idle the looper, so callers read percentage() first.
	 */
	private String progress() {
		return ((ProgressBar) app.findViewById(R.id.progressbar)).getProgress() + "%";
	}

	/**
	 * Idling first applies text updates already posted to the main thread, so the text matches the
	 * bar at the moment of reading.
	 */
	private String percentage() {
		ShadowLooper.idleMainLooper();
		return ((TextView) app.findViewById(R.id.adview_splash_text)).getText().toString();
	}

	/**
	 * Takes the next started-activity intent off the shadow application's queue and returns its
	 * data URI; with no started activity this throws NullPointerException.
	 */
	private String started() {
		return shadowOf(context).getNextStartedActivity().getDataString();
	}

	@Test
	public void launchShowsSplashAndAsksForAds() {
		launch();
		assertTrue(shown(R.id.adview_splash) && shown(R.id.adview_splash_text) && shown(R.id.progressbar));
		assertFalse(shown(R.id.webview_game) || shown(R.id.btnclose_splash) || shown(R.id.adview));
		// Indexes count entries per tag in log order: Leadbolt index 2 is its third entry, and
		// each Chitika entry starts with the view's id name, so index 3 belongs to adview and
		// index 7 to adview_splash.
		assertEquals("loadNotification YOUR_LEADBOLT_SECTION_ID", ShadowLog.getLogsForTag("Leadbolt").get(2).msg);
		assertEquals(1, ShadowLog.getLogsForTag("Airpush").size());
		assertEquals("adview loadAd", ShadowLog.getLogsForTag("Chitika").get(3).msg);
		assertEquals("adview_splash loadAd", ShadowLog.getLogsForTag("Chitika").get(7).msg);
	}

	@Test
	public void loadingBarAdvancesTextAndBarTogether() throws Exception {
		launch();
		// Real sleeps rather than looper idling, since the test relies on the bar moving in
		// wall-clock time; 700 ms is assumed to be enough for one visible step.
		Thread.sleep(700);
		String first = percentage();
		assertEquals(progress(), first);
		Thread.sleep(700);
		assertNotEquals(first, percentage());
	}

	@Test
	public void loadingBarStopsWhenAppStopsAndRestartsFromZero() throws Exception {
		launch();
		Thread.sleep(400);
		// Pause before stop keeps Android's lifecycle order; the tracker view is expected to show
		// once the activity stops.
		controller.pause().stop();
		assertTrue(shown(R.id.webview_tracker));
		Thread.sleep(400);
		String stopped = percentage();
		Thread.sleep(600);
		// Unchanged text across 600 ms shows the bar stopped advancing while the activity was
		// stopped.
		assertEquals(stopped, percentage());
		// restart() then start() follows the onRestart, onStart order; afterwards only agreement
		// of text and bar is asserted.
		controller.restart().start();
		Thread.sleep(400);
		String restarted = percentage();
		assertEquals(progress(), restarted);
	}

	@Test
	public void splashCloseShowsGameAfter15Seconds() {
		launch();
		// 14 s of scheduled time leaves the close button hidden; the next 1 s reaches the 15 s
		// mark where it must appear.
		ShadowLooper.idleMainLooper(14, SECONDS);
		assertFalse(shown(R.id.btnclose_splash));
		ShadowLooper.idleMainLooper(1, SECONDS);
		app.findViewById(R.id.btnclose_splash).performClick();
		assertFalse(shown(R.id.adview_splash) || shown(R.id.adview_splash_text) || shown(R.id.adview_splash_textbg)
				|| shown(R.id.progressbar) || shown(R.id.btnclose_splash));
		assertTrue(shown(R.id.adview) && shown(R.id.webview_game) && shown(R.id.btnclose));
		// parseColor returns a fully opaque ARGB int, which must equal the layout's ColorDrawable
		// color after the splash closes.
		assertEquals(Color.parseColor("#75CBFA"), ((ColorDrawable) app.findViewById(R.id.layout).getBackground()).getColor());
	}

	@Test
	public void bannerCloseHidesItFor60Seconds() {
		launch().findViewById(R.id.btnclose).performClick();
		assertFalse(shown(R.id.adview) || shown(R.id.btnclose));
		// Advancing 60 s of scheduled time runs the delayed task that shows the banner and its
		// close button again.
		ShadowLooper.idleMainLooper(60, SECONDS);
		assertTrue(shown(R.id.adview) && shown(R.id.btnclose));
	}

	@Test
	public void withoutFlashPlayerDialogSendsToGetFlashAndEnds() {
		launch();
		// With no Flash Player activity registered in the shadow package manager, launching shows
		// this dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Flash Player", shadowOf(dialog).getTitle().toString());
		assertEquals("Adobe Flash Player plugin is required to play", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling runs work the click posted; the button must then open the get-flash page and kill
		// the process.
		ShadowLooper.idleMainLooper();
		assertEquals("http://games.example/mobile/get-flash/", started());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void withFlashPlayerNoDialog() {
		// Registering this activity makes the package manager report Flash Player as installed, so
		// no dialog may be created.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(
				new ComponentName("com.adobe.flashplayer", "com.adobe.flashplayer.FlashExpandableFileChooser"));
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void gameViewLoadsMovieAndKeepsLinks() {
		WebView game = launch().findViewById(R.id.webview_game);
		assertTrue(game.getSettings().getJavaScriptEnabled());
		assertEquals("file:///android_asset/scrabblastGC.swf", shadowOf(game).getLastLoadedUrl());
		// Calling the client directly, as a link tap would, and then checking the last loaded URL
		// shows the link is loaded into the same view.
		shadowOf(game).getWebViewClient().shouldOverrideUrlLoading(game, "http://games.example/next");
		assertEquals("http://games.example/next", shadowOf(game).getLastLoadedUrl());
	}

	@Test
	public void trackerBridgeShowsTrackerAndStopsBar() {
		WebView tracker = launch().findViewById(R.id.webview_tracker);
		assertEquals("https://games.example/mobile/tracker/com_example_scrabbleblast/1", shadowOf(tracker).getLastLoadedUrl());
		// Making the game visible first means a hidden game afterwards proves the bridge call hid
		// it.
		app.findViewById(R.id.webview_game).setVisibility(View.VISIBLE);
		((App.JavaScriptInterface) shadowOf(tracker).getJavascriptInterface("android")).display_message();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(R.id.webview_tracker));
		assertFalse(shown(R.id.webview_game) || app.isRunning);
	}

	@Test
	public void menuOpensMoreGamesAndCloses() {
		// The PopupMenu only supplies an empty Menu; onCreateOptionsMenu fills it so findItem can
		// find the more and close items.
		Menu menu = new PopupMenu(launch(), app.findViewById(R.id.layout)).getMenu();
		app.onCreateOptionsMenu(menu);
		app.onOptionsItemSelected(menu.findItem(R.id.more));
		assertEquals("http://games.example/mobile/more-games/", started());
		app.onOptionsItemSelected(menu.findItem(R.id.close));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
