/*
 * Shows the preference screen built from the livewallpaper_settings XML. The wallpaper engine
 * reads the chosen background, ball and random values from the default shared preferences.
 */
package syvivo.footballLivewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

public class LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Settings","OnCreate");
		addPreferencesFromResource(R.xml.livewallpaper_settings);
	}
}
