/*
 * Robolectric tests of the main screen. Each test gets a freshly set-up MainActivity, clicks one
 * of its two buttons and reads the intents that ShadowActivity recorded. The set-wallpaper test
 * runs in order: the preview intent for this package's wallpaper, then the chooser once only
 * resolvable intents may start, then nothing once the chooser is gone. The settings test also
 * returns a result so that the activity logs the saved choices.
 */
package syvivo.footballLivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts from a new activity.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void mainScreenOpensWithBothButtons() {
		assertTrue(((Button) activity.findViewById(R.id.btnSetLiveWallpaper)).getText().length() > 0);
		assertTrue(((Button) activity.findViewById(R.id.btnSettings)).getText().length() > 0);
	}

	@Test
	public void setWallpaperAsksForThisWallpaperThenForTheChooserThenDoesNothing() {
		activity.findViewById(R.id.btnSetLiveWallpaper).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(activity, LiveWallpaperService.class), preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// From here on only intents that some activity handles are started.
		shadowOf(activity.getApplication()).checkActivities(true);
		// A made-up ResolveInfo that lets the chooser intent resolve.
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "Chooser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
		activity.findViewById(R.id.btnSetLiveWallpaper).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		// With the chooser gone as well, a null next-started activity means that no intent was
		// started at all.
		shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), "android");
		activity.findViewById(R.id.btnSetLiveWallpaper).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void settingsButtonStartsSettingsForResultAndLogsTheChoicesOnReturn() {
		activity.findViewById(R.id.btnSettings).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(new ComponentName(activity, LiveWallpaperSettings.class), started.intent.getComponent());

		// The result carries no data, so the log below shows the default choices, as nothing was
		// saved.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(ShadowLog.getLogsForTag("livewallpaper_backgrounds").get(0).msg.contains("bg1@@@@@ball1@@@@false"));
	}
}
