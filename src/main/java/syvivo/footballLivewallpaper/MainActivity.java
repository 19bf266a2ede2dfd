/*
 * Launcher screen with two buttons. One opens the system live wallpaper picker, trying three
 * intents in turn. The other opens the settings screen for a result. When settings returns, the
 * activity logs the stored preferences and shows the interstitial ad that was loaded in onCreate,
 * if it is ready by then.
 */
package syvivo.footballLivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class MainActivity extends Activity {
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final int SETTINGS_RESULT = 1;
	private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The ad is requested up front so that it can be loaded by the time the user comes back
		// from settings.
		interstitial= new InterstitialAd(this,MY_AD_UNIT_ID);
	    AdRequest adRequest = new AdRequest();
	    interstitial.loadAd(adRequest);
		// Search for button widget inside the inflated layout
        Button btnSetLW = findViewById(R.id.btnSetLiveWallpaper);     
        // Attach an event handler to the button when the user taps and releases a button
        btnSetLW.setOnClickListener(new View.OnClickListener() {         
            
            public void onClick(View view) {
            	 try {
                      // The class name is built from the package name and must match the service
                      // class's full name for the picker to preselect it.
                      ComponentName component = new ComponentName(getPackageName(),getPackageName() + ".LiveWallpaperService");
                      Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                      intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,component);
                      startActivity(intent);        
                  }
                  catch(ActivityNotFoundException e)
                  {
                      // The first fallback opens the generic live wallpaper chooser, where the
                      // user picks the wallpaper by hand.
                      try {
                          Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                          startActivity(intent);        
                          
                      }
                      catch(ActivityNotFoundException e1)
                      {
                          // The last fallback tries one more change-wallpaper action. If that also
                          // fails, the empty catch means the tap does nothing.
                          try {
                              Intent intent = new Intent();
                              intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                              startActivity(intent);        
                          }
                          catch(ActivityNotFoundException e2)
                          { 
                          }
                      }
                  }
            }
        });
       
     // Search for button widget inside the inflated layout
        Button btnSettings = findViewById(R.id.btnSettings);     
        // Attach an event handler to the button when the user taps and releases a button
        btnSettings.setOnClickListener(new View.OnClickListener() {         
            
            public void onClick(View view) {
            	Intent intent = new Intent(getApplicationContext(), LiveWallpaperSettings.class);
		    	// The request code lets onActivityResult tell that the settings screen is the one
		    	// returning.
		    	startActivityForResult(intent, SETTINGS_RESULT);
            }
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so any return from settings, including Back, leads to
		// the ad attempt.
		if(requestCode == SETTINGS_RESULT){
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	        String settings = "";
	        settings += "Password: " + sharedPrefs.getString("livewallpaper_backgrounds", "bg1");
	        String m_prefBall = sharedPrefs.getString("livewallpaper_balls", "ball1");
			Boolean randomBG= sharedPrefs.getBoolean("livewallpaper_random", false);
	        
	        Log.e("livewallpaper_backgrounds","" +settings + "@@@@@" + m_prefBall + "@@@@" + String.valueOf(randomBG));
	        // Any exception from showing the ad is swallowed, so an ad failure cannot crash the
	        // return from settings.
	        try{
	        	displayInterstitial();
	        }catch(Exception exc){
	        	//Do nothing
	        }
		}
	}
	
	public void displayInterstitial() {
	    // If Ads are loaded, show Interstitial else show nothing.
	    if (interstitial.isReady()) {
	      interstitial.show();
	    }
	}
}
