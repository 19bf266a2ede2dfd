/*
 * Starts the app in its stand-in host, as a user would, and saves what it shows as PNG files in
 * target/start: the main screen; the wallpaper that its set-wallpaper button asks for, shown for a
 * few frames on a 480x800 stand-in screen; and the settings screen that its settings button opens.
 * Run by the README's start command, not by the tests.
 */
package wallpaperhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syvivo.footballLivewallpaper.LiveWallpaperSettings;
import syvivo.footballLivewallpaper.MainActivity;
import syvivo.footballLivewallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class Start {
	private final File folder = new File("target/start");

	@Test
	public void start() throws Exception {
		folder.mkdirs();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		save(main, "main.png");

		main.findViewById(R.id.btnSetLiveWallpaper).performClick();
		ComponentName wallpaper = shadowOf(main).getNextStartedActivity().getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		WallpaperHost.show(Class.forName(wallpaper.getClassName()).asSubclass(WallpaperService.class), 480, 800);
		for (int i = 1; i <= 3; i++) {
			save(i == 1 ? WallpaperHost.frame() : WallpaperHost.nextFrame(), "wallpaper" + i + ".png");
		}

		main.findViewById(R.id.btnSettings).performClick();
		Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
		save(Robolectric.buildActivity(LiveWallpaperSettings.class, settings).setup().get(), "settings.png");
		System.out.println("Screens saved as PNG in " + folder.getAbsolutePath());
	}

	private void save(Activity activity, String name) throws IOException {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		save(bitmap, name);
	}

	private void save(Bitmap bitmap, String name) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
