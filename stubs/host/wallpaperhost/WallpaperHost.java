/*
 * Stand-in for the system's wallpaper host: it starts a wallpaper service, creates its engine,
 * attaches it (onCreate with its surface holder) and shows it on a stand-in screen, runs its frames
 * on the main looper, and hands a tap on to an engine that asked for touch events.
 */
package wallpaperhost;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class WallpaperHost {

	public static WallpaperService.Engine show(Class<? extends WallpaperService> serviceClass, int width, int height) {
		ShadowHostSurfaceHolder.screenWidth = width;
		ShadowHostSurfaceHolder.screenHeight = height;
		WallpaperService.Engine engine = Robolectric.setupService(serviceClass).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return engine;
	}

	/** The last frame that the engine posted. */
	public static Bitmap frame() {
		return ShadowHostSurfaceHolder.frames.get(ShadowHostSurfaceHolder.frames.size() - 1);
	}

	/** Lets 200 ms pass, the engine's time between two frames, and gives the last frame. */
	public static Bitmap nextFrame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return frame();
	}

	public static void tap(WallpaperService.Engine engine, int x, int y) {
		int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
		if ((windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
			MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
			engine.onTouchEvent(event);
			event.recycle();
		}
	}
}
