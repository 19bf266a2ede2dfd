/*
 * Robolectric tests of the football live wallpaper. They check that the package manager finds the
 * service and its settings activity, then drive its engine through WallpaperHost, which shows it
 * on a 480x800 screen, runs its 200 ms frames on the main looper and passes taps on. Each posted
 * frame is a Bitmap in which drawings are located by colour: colour() takes a drawable's centre
 * pixel and find() boxes every pixel of that colour, so the checks rely on each drawable having a
 * colour seen nowhere else in the frame. Preferences committed before show() choose the
 * background, the ball and random mode, and kick() plays one round for the two goal tests.
 */
package syvivo.footballLivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wallpaperhost.ShadowHostSurfaceHolder;
import wallpaperhost.WallpaperHost;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	/**
	 * Every background and ball the random test may meet; drawn() reports a match as an index into
	 * their centre colours.
	 */
	private static final int[] BACKGROUNDS = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8};
	private static final int[] BALLS = {R.drawable.ball1, R.drawable.ball2, R.drawable.ball3, R.drawable.ball4, R.drawable.ball5, R.drawable.ball6, R.drawable.ball7};
	// On a 480x800 screen the 96 px ball starts with its top at 800 - 96 - 48, and the 300x120
	// goal image is centred.
	private static final int BALL_TOP = 656;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The goal counts as shown when the screen centre (240, 400) has this colour, which the
	 * centred 300x120 goal image covers.
	 */
	private final int goal = colour(R.drawable.itsgoal2);

	@Test
	public void packageManagerFindsTheLiveWallpaperAndItsSettings() throws Exception {
		// GET_META_DATA is needed because WallpaperInfo reads the wallpaper's meta-data to name
		// its settings activity, and its constructor throws if that is missing.
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, found.size());
		assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
		WallpaperInfo info = new WallpaperInfo(context, found.get(0));
		assertEquals(LiveWallpaperService.class.getName(), info.getServiceName());
		assertEquals(LiveWallpaperSettings.class.getName(), info.getSettingsActivity());
	}

	@Test
	public void engineDrawsTheChosenBackgroundNetAndBallUntilHidden() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("livewallpaper_backgrounds", "bg3").putString("livewallpaper_balls", "ball2").commit();
		WallpaperService.Engine engine = WallpaperHost.show(LiveWallpaperService.class, 480, 800);
		Bitmap frame = WallpaperHost.frame();
		// Both opposite corners having bg3's colour shows that the background fills the whole
		// screen.
		assertEquals(colour(R.drawable.bg3), frame.getPixel(0, 0));
		assertEquals(colour(R.drawable.bg3), frame.getPixel(479, 799));
		// The net starts centred, a third of the way down less a third of its height and 15 px.
		assertEquals(new Rect(140, 225, 340, 305), find(frame, colour(R.drawable.net)));
		// With integer division the 200x80 net box works out as (480 - 200) / 2 = 140 across and
		// 266 - 26 - 15 = 225 down. The ball's left edge is not fixed, so only its top and its 96
		// px size are checked.
		Rect ball = find(frame, colour(R.drawable.ball2));
		assertEquals(new Rect(ball.left, BALL_TOP, ball.left + 96, BALL_TOP + 96), ball);

		engine.onVisibilityChanged(false);
		int frames = ShadowHostSurfaceHolder.frames.size();
		// Two seconds is ten 200 ms frame periods, and no frame may be posted in them once the
		// engine is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(frames, ShadowHostSurfaceHolder.frames.size());
	}

	@Test
	public void netSlidesFivePixelsAFrameAndTurnsAtTheEdges() {
		WallpaperHost.show(LiveWallpaperService.class, 480, 800);
		int net = colour(R.drawable.net);
		int left = find(WallpaperHost.frame(), net).left;
		int leftMost = left, rightMost = left;
		// From 140 px the net reaches one edge in 28 frames and crosses the other 280 px in 56
		// more, so 90 frames are enough to meet both edges.
		for (int i = 0; i < 90; i++) {
			int next = find(WallpaperHost.nextFrame(), net).left;
			assertEquals(5, Math.abs(next - left));
			left = next;
			leftMost = Math.min(leftMost, left);
			rightMost = Math.max(rightMost, left);
		}
		// It turns once it is 2 px or less from an edge.
		assertEquals(0, leftMost);
		// The right-most left edge is the screen width less the 200 px net.
		assertEquals(480 - 200, rightMost);
	}

	@Test
	public void randomPicksBackgroundsAndBallsFromTheListsEachTimeItShows() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("livewallpaper_random", true).commit();
		WallpaperService.Engine engine = WallpaperHost.show(LiveWallpaperService.class, 480, 800);
		int[] backgroundColours = colours(BACKGROUNDS), ballColours = colours(BALLS);
		Set<Integer> backgrounds = new HashSet<Integer>(), balls = new HashSet<Integer>();
		// Scanning the ball's middle row (BALL_TOP + 48 = 704) across the full width finds the
		// ball wherever it starts; every other pixel gives -1, which is dropped afterwards.
		for (int shown = 0; shown < 20; shown++) {
			Bitmap frame = WallpaperHost.frame();
			backgrounds.add(drawn(frame, backgroundColours, 0, 0));
			for (int x = 0; x < 480; x++) {
				balls.add(drawn(frame, ballColours, x, BALL_TOP + 48));
			}
			// Hiding and showing again lets the engine pick anew, and idle() runs the frame it
			// posts on showing.
			engine.onVisibilityChanged(false);
			engine.onVisibilityChanged(true);
			shadowOf(Looper.getMainLooper()).idle();
		}
		balls.remove(-1);
		assertFalse(backgrounds.contains(-1));
		assertTrue(backgrounds.size() > 1);
		assertTrue(balls.size() > 1);
	}

	@Test
	public void tapElsewhereDoesNothingAndABallKickedIntoTheNetShowsTheGoalUntilTapped() {
		WallpaperService.Engine engine = WallpaperHost.show(LiveWallpaperService.class, 480, 800);
		Rect start = find(WallpaperHost.frame(), colour(R.drawable.ball1));
		// The tap at (5, 5) is far from the ball at the bottom. The ball is checked on the second
		// frame, since the first frame after a tap still shows it in place.
		WallpaperHost.tap(engine, 5, 5);
		WallpaperHost.nextFrame();
		assertEquals(start, find(WallpaperHost.nextFrame(), colour(R.drawable.ball1)));

		for (int round = 0; !kick(engine); round++) {
			assertTrue("no hit in 20 rounds", round < 20);
		}
		// The goal image is still there a frame later, so it stays until tapped.
		assertEquals(goal, WallpaperHost.nextFrame().getPixel(240, 400));
		WallpaperHost.tap(engine, 240, 400);
		Bitmap frame = WallpaperHost.nextFrame();
		assertNotEquals(goal, frame.getPixel(240, 400));
		// Tapping the goal clears it and puts the ball back at its starting height.
		assertEquals(BALL_TOP, find(frame, colour(R.drawable.ball1)).top);
	}

	@Test
	public void ballThatPassesTheNetStartsANewRound() {
		// Every hit is cleared by a tap on the goal and one frame, so the loop ends on the first
		// miss.
		WallpaperService.Engine engine = WallpaperHost.show(LiveWallpaperService.class, 480, 800);
		// About 4 kicks in 5 hit, so a miss may take many rounds.
		for (int round = 0; kick(engine); round++) {
			assertTrue("no miss in 120 rounds", round < 120);
			WallpaperHost.tap(engine, 240, 400);
			WallpaperHost.nextFrame();
		}
		assertNotEquals(goal, WallpaperHost.frame().getPixel(240, 400));
	}

	/**
	 * Taps the ball, wherever it and the net are, checks that it goes up, and runs frames until the
	 * goal image shows (true) or the ball is back at the bottom for a new round (false).
	 */
	private boolean kick(WallpaperService.Engine engine) {
		int ball = colour(R.drawable.ball1);
		Rect start = find(WallpaperHost.frame(), ball);
		WallpaperHost.tap(engine, start.centerX(), start.centerY());
		// The first frame after the tap still shows the ball where it was.
		WallpaperHost.nextFrame();
		// The ball's bottom at or above its old top means it rose by at least its own height in
		// one frame.
		assertTrue(find(WallpaperHost.nextFrame(), ball).bottom <= start.top);
		for (int i = 0; i < 30; i++) {
			Bitmap frame = WallpaperHost.nextFrame();
			// The goal is checked before the ball because the ball may not be found at all while
			// the goal shows; hence the null check below.
			if (frame.getPixel(240, 400) == goal) {
				return true;
			}
			Rect now = find(frame, ball);
			if (now != null && now.top == BALL_TOP) {
				return false;
			}
		}
		throw new AssertionError("the kick neither hit nor passed the net");
	}

	private int colour(int drawable) {
		// Takes the centre pixel, so a drawable counts as a single colour there.
		Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), drawable);
		return placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2);
	}

	private int[] colours(int[] drawables) {
		int[] colours = new int[drawables.length];
		for (int i = 0; i < drawables.length; i++) {
			colours[i] = colour(drawables[i]);
		}
		return colours;
	}

	/** Which of the colours is drawn at x, y: its index, or -1 for none. */
	private static int drawn(Bitmap frame, int[] colours, int x, int y) {
		for (int i = 0; i < colours.length; i++) {
			if (frame.getPixel(x, y) == colours[i]) {
				return i;
			}
		}
		return -1;
	}

	/** The smallest rectangle around the pixels of that colour, or null if there are none. */
	private static Rect find(Bitmap frame, int colour) {
		int width = frame.getWidth(), height = frame.getHeight();
		int[] pixels = new int[width * height];
		// getPixels fills row by row, so index i is x = i % width and y = i / width.
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		Rect found = null;
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == colour) {
				if (found == null) {
					found = new Rect(i % width, i / width, i % width, i / width);
				}
				found.union(i % width, i / width);
			}
		}
		if (found != null) {
			// union() keeps right and bottom on the last matching pixel; this makes them
			// exclusive, so one pixel at (3, 4) gives Rect(3, 4, 4, 5).
			found.right++;
			found.bottom++;
		}
		return found;
	}
}
