package syvivo.footballLivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

	@Test
	public void settingsListTheChoicesAndSaveThemUnderTheEnginesKeys() {
		LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		ListPreference backgrounds = (ListPreference) settings.findPreference("livewallpaper_backgrounds");
		ListPreference balls = (ListPreference) settings.findPreference("livewallpaper_balls");
		assertArrayEquals(new String[] {"bg1", "bg2", "bg3", "bg4", "bg5", "bg6", "bg7", "bg8"}, backgrounds.getEntryValues());
		assertArrayEquals(new String[] {"ball1", "ball2", "ball3", "ball4", "ball5", "ball6", "ball7"}, balls.getEntryValues());
		assertTrue(settings.findPreference("livewallpaper_random") instanceof CheckBoxPreference);

		// Taps each item of the list, and in the two dialogs the fifth and the third entry.
		shadowOf(settings.getListView()).performItemClick(0);
		choose(4);
		shadowOf(settings.getListView()).performItemClick(1);
		choose(2);
		shadowOf(settings.getListView()).performItemClick(2);

		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals("bg5", saved.getString("livewallpaper_backgrounds", null));
		assertEquals("ball3", saved.getString("livewallpaper_balls", null));
		assertTrue(saved.getBoolean("livewallpaper_random", false));
	}

	/** Taps an entry of the open list dialog, which saves it once the dialog closes. */
	private static void choose(int entry) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(entry);
		// The preference posts the dismissal to the dialog's view, which Robolectric never attaches,
		// so it is closed here as Android would close it.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
