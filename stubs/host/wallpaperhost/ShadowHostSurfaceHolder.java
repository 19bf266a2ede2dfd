/*
 * Stand-in for the system's wallpaper host, which attaches an engine to a window whose surface it
 * draws on. Robolectric attaches none, so lockCanvas() here gives a Canvas over a Bitmap of the
 * stand-in screen's size, and unlockCanvasAndPost() keeps that Bitmap as a posted frame.
 */
package wallpaperhost;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowHostSurfaceHolder {
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static final List<Bitmap> frames = new ArrayList<Bitmap>();
	private Bitmap frame;

	@Implementation
	protected Canvas lockCanvas() {
		frame = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		return new Canvas(frame);
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas canvas) {
		frames.add(frame);
	}

	@Resetter
	public static void reset() {
		screenWidth = 480;
		screenHeight = 800;
		frames.clear();
	}
}
