/*
 * Hosts a Flash game in a WebView behind a timed splash screen: onCreate starts the ad services,
 * fills two ChitikaView banners, and after 15 seconds shows a button that swaps the splash views
 * for the game view. onStart launches a background thread that sends the handler one message every
 * 150 ms, and each message moves the text and progress bar up one percent, to at most 100. onStop
 * clears isRunning and interrupts that thread. A second WebView loads a remote page whose script
 * can call display_message through the bridge named android; that call stops the progress thread
 * and hides the game behind the page.
 */
package com.cyrovik.scrabbleblast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;
import com.chitika.ads.ChitikaView;

import java.util.List;

public class App extends Activity {
	ProgressBar bar;
	TextView txt;
	/**
	 * Percent shown in txt; set back to 0 in onStart and raised only by handler.
	 */
	int total = 0;
	/**
	 * Volatile because the UI thread writes it while the background loop reads it on every pass;
	 * false ends the loop before its 100 steps.
	 */
	volatile boolean isRunning = false;
	Thread background;
	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views; 100 messages at
	 * 150 ms apart take about 15 s and end at 100%.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			total++;
			txt.setText(total+"%");

			bar.incrementProgressBy(1);
		}
	};
    private ChitikaView mAdView_splash,mAdView;
    /**
     * Moves calls from the JavaScript bridge, which WebView runs off the UI thread, back onto the
     * UI thread.
     */
    private Handler mHandler = new Handler(); 
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        AdController myController = new AdController(getApplicationContext(), "YOUR_LEADBOLT_SECTION_ID");
		myController.setAsynchTask(true);
        myController.loadNotification();
		new Airpush(getApplicationContext(), "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true);
		
		bar = (ProgressBar)findViewById(R.id.progressbar);
		txt = (TextView)findViewById(R.id.adview_splash_text);
		
		mAdView = (ChitikaView) this.findViewById(R.id.adview);
	    mAdView.setClient("YOUR_CHITIKA_CLIENT");
	    mAdView.setAdUnitId("YOUR_CHITIKA_AD_UNIT_ID");
	    mAdView.setKeywords("android game games free online board bored game scrabble blast");
	    mAdView.loadAd();
	    
	    mAdView_splash = ((ChitikaView) this.findViewById(R.id.adview_splash));
	    mAdView_splash.setClient("YOUR_CHITIKA_CLIENT");
	    mAdView_splash.setAdUnitId("YOUR_CHITIKA_SPLASH_AD_UNIT_ID");
	    mAdView_splash.setKeywords("LARGE android game games free online board bored game scrabble blast");
	    mAdView_splash.loadAd();
	    // 15000 ms matches the 100 progress steps of 150 ms each; the splash ad stays up until the
	    // button that appears then is pressed.
	    mAdView_splash.postDelayed(new Runnable()
	    {
	    	
			public void run() 
			{
				Button btnclose_splash = (Button)App.this.findViewById(R.id.btnclose_splash);
		        btnclose_splash.setVisibility(View.VISIBLE);
		        btnclose_splash.setOnClickListener(
		    			new View.OnClickListener() 
		    			{
		    				@Override
		    				public void onClick(View v) 
		    				{
		    					// Hides the splash ad, its texts and the bar; shows the banner ad,
		    					// the game view and the regular close button; recolors the layout.
		    					mAdView_splash.setVisibility(View.GONE);
		    					mAdView.setVisibility(View.VISIBLE);
		    					TextView adview_splash_text = (TextView)App.this.findViewById(R.id.adview_splash_text);
		    					adview_splash_text.setVisibility(View.GONE);
		    					TextView adview_splash_textbg = (TextView)App.this.findViewById(R.id.adview_splash_textbg);
		    					adview_splash_textbg.setVisibility(View.GONE);
		    					WebView webview_game = (WebView)App.this.findViewById(R.id.webview_game);
		    					webview_game.setVisibility(View.VISIBLE);
		    					bar.setVisibility(View.GONE);
		    					RelativeLayout layout = (RelativeLayout)App.this.findViewById(R.id.layout);
								layout.setBackgroundColor(Color.parseColor("#75CBFA")); 
								Button btnclose_splash = (Button)App.this.findViewById(R.id.btnclose_splash);
						        btnclose_splash.setVisibility(View.GONE);
						        Button btnclose = (Button)App.this.findViewById(R.id.btnclose);
						        btnclose.setVisibility(View.VISIBLE);
		    				}
		    			}
				);
			}
		}, 15000);
	    
	    
	    // Flash Player check
	    Intent intent = new Intent();
		// Flash counts as installed only if some activity resolves this explicit component; a null
		// or empty list brings up the dialog.
		intent.setComponent(new ComponentName("com.adobe.flashplayer", "com.adobe.flashplayer.FlashExpandableFileChooser"));
		List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
		if (activities!=null&&activities.size() > 0) {
			// Flash Player is installed
		}
		else{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(App.this);
			alertbox.setTitle("Flash Player");
			alertbox.setMessage("Adobe Flash Player plugin is required to play");
			alertbox.setNeutralButton("Get it now", new DialogInterface.OnClickListener() {
	 	
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent( 
							Intent.ACTION_VIEW, 
							Uri.parse( "http://games.example/mobile/get-flash/" ) 
						);
					App.this.startActivity(intent);
					// Ends the process right after handing the link to another app, so the game
					// does not go on without the plugin.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			alertbox.show();
		}
	    
		Button btnclose = (Button)findViewById(R.id.btnclose);
		btnclose.setOnClickListener(
			new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Each press hides the banner and this button, then posts its own restore that
					// shows both again after 60000 ms.
					Button btnclose = (Button)findViewById(R.id.btnclose);
					btnclose.setVisibility(View.GONE);
					mAdView.setVisibility(View.GONE);
					btnclose.postDelayed(new Runnable()
						{
							public void run() 
							{
								mAdView.setVisibility(View.VISIBLE);			
								Button btnclose = (Button)findViewById(R.id.btnclose);
								btnclose.setVisibility(View.VISIBLE);
							}
						}, 60000);
				}
			}
		);
		
		WebView webview_game = (WebView)findViewById(R.id.webview_game);
		webview_game.getSettings().setJavaScriptEnabled(true);
		webview_game.setVerticalScrollBarEnabled(false); 
		webview_game.setHorizontalScrollBarEnabled(false);
		// Plugins must be on for the WebView to play the .swf asset through the Flash plugin.
		webview_game.getSettings().setPluginsEnabled(true);
		webview_game.loadUrl("file:///android_asset/scrabblastGC.swf");
		
        webview_game.setBackgroundColor(Color.TRANSPARENT);
        webview_game.setWebViewClient(new WebViewClient() {
            
        	 // Loads every followed link in this same WebView rather than passing it to another
        	 // app.
        	 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
           }
       });
        webview_game.setBackgroundColor(Color.TRANSPARENT);
		WebView webview_tracker = (WebView)findViewById(R.id.webview_tracker);
		webview_tracker.getSettings().setJavaScriptEnabled(true);
		webview_tracker.setBackgroundColor(Color.TRANSPARENT);
		// The page's script reaches JavaScriptInterface as window.android and can call
		// display_message.
		webview_tracker.addJavascriptInterface(new JavaScriptInterface(), "android");
		webview_tracker.setBackgroundColor(Color.TRANSPARENT);
		webview_tracker.loadUrl("https://games.example/mobile/tracker/com_example_scrabbleblast/1");
    }
    
    //start progress bar
    public void onStart() {
		super.onStart();
		// Reset on every start, so the count begins at 0 again when the activity comes back to the
		// foreground.
		bar.setProgress(0);
		total = 0;
		// create thread
		background = new Thread(new Runnable() {
			public void run() {
				try {
					// Stops after 100 steps or once isRunning is false; the interrupt from onStop
					// makes sleep throw, and the catch below just lets the thread end.
					for (int i = 0; i < 100&& App.this.isRunning;i++) {
						// thread sleeps for 150 milliseconds
						Thread.sleep(150);
						// use the handler to send a message to the Handler
						handler.sendMessage(handler.obtainMessage());
					}
				} catch (Throwable t) {
					// just end the background thread
				}
			}
		});
		// Set before start so the loop's first check already sees true.
		isRunning = true;
		background.start();
	}

	public void onStop() {
		WebView tracker = (WebView)findViewById(R.id.webview_tracker);
		tracker.setVisibility(View.VISIBLE);
		super.onStop();
		// The flag ends the loop between sleeps, and the interrupt wakes a thread that is asleep;
		// both are needed.
		isRunning = false;
		background.interrupt();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Intent intent;
		switch (item.getItemId()) {
		
		case R.id.more:
			intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://games.example/mobile/more-games/"));
			startActivity(intent);
			break;
			
		case R.id.close:
			// kill the app process using its pid
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		return true;
	}
	
	/**
	 * Its public method is the one the tracker page's script may call.
	 */
	final class JavaScriptInterface 
    {
        public void display_message () 
        {
            mHandler.post( new Runnable() 
            {
                public void run() 
                {
                	// Runs on the UI thread through mHandler; stops the progress loop and puts the
                	// tracker page in place of the game.
                	isRunning = false;
        			WebView tracker = (WebView)findViewById(R.id.webview_tracker);
        			tracker.setVisibility(View.VISIBLE);
        			WebView game = (WebView)findViewById(R.id.webview_game);
        			game.setVisibility(View.GONE);
                }
            });
        }
    }
}
