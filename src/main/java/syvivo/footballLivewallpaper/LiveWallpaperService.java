/*
 * Runs a live wallpaper mini game: a net slides back and forth across a background scaled to the
 * screen, and tapping the ball sends it upward, shrinking as it goes, until it either hits the net
 * and a goal image appears, or passes above the net and the round restarts. The engine's draw
 * method drives everything. While the wallpaper is visible, draw reposts itself on a Handler every
 * 200 ms, scales the background on the first frame after components load, then draws the scene,
 * moves the net and, once the ball is touched, moves the ball. InitEngineComponents reloads the
 * bitmaps and preferences and clears the scaling flag, so the next draw rebuilds all positions.
 */
package syvivo.footballLivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

public class LiveWallpaperService extends WallpaperService {

	/**
	 * Caps the frame counter in UpdateBallPosition, which divides the ball's size by it, so from
	 * the fourth step onward the ball stays at a quarter of its size.
	 */
	public static final int NO_OF_FRAMES = 4;
	public static final int MAX_BG_IMG_COUNT	= 8;
	public static final int MAX_BALL_IMG_COUNT	= 5;
	/**
	 * Margin in pixels from either side of the screen at which the net reverses direction.
	 */
	public static final int NET_IMAGE_LEFT_MOST_POSITION = 2;
	public static final int NET_MOVEMENT_SPEED =5;
	/**
	 * Extra upward shift in pixels applied when Initialize computes the net's top edge.
	 */
	public static final int NET_IMAGE_TOP_POSITION=15;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new MyWallpaperEngine();
	}

	class MyWallpaperEngine extends Engine {
		private Bitmap btmpBackgrdImg, btmpDynamicImage, btmpNetImage,	btmpGoalImage;
		private Rect dynamicImageSrcRect, dynamicImageDrawRect,	btmpNetImageSrcRect, btmpNetImageDrawRect,	btmpGoalImageSrcRect, btmpGoalImageDrawRect;
		private int btmpBackgrdImgHeight, btmpBackgrdImgWidth,	btmpDynamicImageHeight, btmpDynamicImageWidth,	btmpNetImageWidth, btmpNetImageHeight,	btmpGoalImageWidth, btmpGoalImageHeight;
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		/**
		 * When false, draw still finishes the current frame but does not schedule another one.
		 */
		private boolean visible = true;
		/**
		 * Set only by a tap inside the ball's rectangle. While it is set, each frame advances the
		 * ball until Initialize clears it.
		 */
		Boolean m_isTouched = false;
		Boolean bIsBkImgScallingDone = false;
		Boolean m_bPositiveMove = false;
		/**
		 * Set on a net hit. m_bIsBallCollideImgDrawn marks that the hit frame has been shown;
		 * after that, frames show only the goal image and the net and ball stop moving.
		 */
		Boolean m_bIsBallCollide = false;
		Boolean m_bIsBallCollideImgDrawn = false;
		private int m_netPositionY =0;
		private int m_currentFrame=0;
		/**
		 * The 500 default is replaced by Initialize before InitializeNetRect reads this value.
		 */
		private int m_topNetInitPos = 500;
		//Shared pref attributes
		private String m_prefBG = "bg1"; 
		private String m_prefBall = "ball1";
		/**
		 * Field initializers run before the constructor body, so this is already set when the
		 * constructor calls InitEngineComponents.
		 */
		private final SharedPreferences m_sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		MyWallpaperEngine() {
			super();
			InitEngineComponents();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Log.e("TouchDown","TouchDown");
				int x=(int)event.getX();
				int y=(int)event.getY();
						
				 // Only a first tap inside the ball starts the kick; later taps during the flight
				 // change nothing.
				 if(!m_isTouched	&& 
						 x>=dynamicImageDrawRect.left && 
						 x<=dynamicImageDrawRect.right &&
						 y>=dynamicImageDrawRect.top &&
						 y<=dynamicImageDrawRect.bottom)
				 {
					 Log.e("TouchDown","TouchDown TRUE");
					 m_isTouched =true;
				 }
				 // The goal rectangle is tested only after the goal screen has been drawn. The
				 // restart clears the scaling flag, so the next draw runs InitializeSurface, which
				 // resets the positions and flags.
				 if(m_bIsBallCollideImgDrawn && 
						 x>= btmpGoalImageDrawRect.left && 
						 x<=btmpGoalImageDrawRect.right &&
						 y>=btmpGoalImageDrawRect.top && 
						 y<=btmpGoalImageDrawRect.bottom)
				 {
					 Log.e("TouchDown","ON ITS GOAL AREA");
					 //Restart the game after the goal image is tapped
					 InitEngineComponents();
				 }
			}

			super.onTouchEvent(event);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this the system delivers no taps, and the ball can't be kicked.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				// Reloading here picks up preference changes made while the wallpaper was hidden,
				// and it restarts the round each time the wallpaper reappears.
				InitEngineComponents(); //Initialize the canvas components
				handler.post(drawRunner);				
			} else {
				
				handler.removeCallbacks(drawRunner);
			}
		}		
		
		private void InitEngineComponents(){			
			bIsBkImgScallingDone=false;
			//Get the Background Image
			m_prefBG= m_sharedPrefs.getString("livewallpaper_backgrounds","bg1");
			m_prefBall= m_sharedPrefs.getString("livewallpaper_balls","ball1");
			Log.e("MyWallpaperEngine",m_prefBG + "@@@" + m_prefBall);
			// Random mode overrides both stored choices.
			Boolean randomBG= m_sharedPrefs.getBoolean("livewallpaper_random", false);
			if(randomBG){			
				Random r= new Random();
				// nextInt(8) yields 0 to 7 and a 0 is raised to 1, so the name is one of bg1 to
				// bg7. The ball draw works the same way and gives ball1 to ball4.
				int bgImg = r.nextInt(MAX_BG_IMG_COUNT);
				if(bgImg==0){
					bgImg=1;
				}
				m_prefBG ="bg"+String.valueOf(bgImg);
				int ballImg =r.nextInt(MAX_BALL_IMG_COUNT); 
				if(ballImg==0){
					ballImg=1;
				}
				m_prefBall ="ball"+String.valueOf(ballImg);
				Log.e("RANDOM",m_prefBG + "@@@" + m_prefBall);
			}
			
			int drwableId = getResources().getIdentifier("@drawable/"+m_prefBG, null,getPackageName()); //Get the background ID
			// getIdentifier returns 0 when the name is not found, and that triggers the fallback
			// lookup.
			if(drwableId<=0){
				drwableId = getResources().getIdentifier("bg1", null,getPackageName());
			}
			Log.e("MyWallpaperEngine",String.valueOf(drwableId));
			btmpBackgrdImg = BitmapFactory.decodeResource(getResources(),drwableId);
			btmpBackgrdImgWidth = btmpBackgrdImg.getWidth();
			btmpBackgrdImgHeight = btmpBackgrdImg.getHeight();
			
			//Set the net Image
			btmpNetImage= BitmapFactory.decodeResource(getResources(),R.drawable.net);
			btmpNetImageWidth = btmpNetImage.getWidth();
			btmpNetImageHeight = btmpNetImage.getHeight();
			btmpNetImageSrcRect = new Rect(0, 0, btmpNetImageWidth,btmpNetImageHeight);
			btmpNetImageDrawRect = new Rect();
			
			//Set the Dynamic Ball Image
			drwableId = getResources().getIdentifier("@drawable/"+m_prefBall, null,getPackageName()); //Get the ball ID	
			if(drwableId<=0){
				drwableId = getResources().getIdentifier("ball1", null,getPackageName());
			}
			Log.e("MyWallpaperEngine",String.valueOf(drwableId));
			btmpDynamicImage= BitmapFactory.decodeResource(getResources(),drwableId);
			btmpDynamicImageWidth = btmpDynamicImage.getWidth();
			btmpDynamicImageHeight = btmpDynamicImage.getHeight();			
			dynamicImageSrcRect = new Rect(0, 0, btmpDynamicImageWidth, btmpDynamicImageHeight);
			dynamicImageDrawRect = new Rect();
			
			//Set the Goal Image
			btmpGoalImage = BitmapFactory.decodeResource(getResources(),R.drawable.itsgoal2);
			btmpGoalImageWidth = btmpGoalImage.getWidth();
			btmpGoalImageHeight = btmpGoalImage.getHeight();
			btmpGoalImageSrcRect = new Rect(0, 0, btmpGoalImageWidth, btmpGoalImageHeight);
			btmpGoalImageDrawRect = new Rect(); 
		}
		
		/**
		 * Centres the net horizontally at height m_topNetInitPos. For a width of 1080 and a net
		 * 300 wide, left is 390 and right is 690. It must run after Initialize, which sets that
		 * height.
		 */
		private void InitializeNetRect(){
			if(btmpNetImageDrawRect==null)
			{
				btmpNetImageDrawRect = new Rect();				
			}
			int initNetLetPos = (btmpBackgrdImgWidth/2)- (btmpNetImageWidth/2);
			btmpNetImageDrawRect.set(initNetLetPos, 
					m_topNetInitPos, 
					(initNetLetPos + btmpNetImageWidth), 
					m_topNetInitPos + btmpNetImageHeight);
		}
		/**
		 * Rebuilds the round's geometry from the current (scaled) background size: a random ball
		 * position near the bottom, a centred goal image and the net height. It also clears all
		 * game flags.
		 */
		private void Initialize(){
			int topPos,btmPos,leftpos,rightpos;			
			m_netPositionY = (btmpBackgrdImgHeight/3);
			m_currentFrame=0;
			
			//Ball Initialize
			Random r= new Random();
			// The bound must be positive, so the background must be wider than the ball plus 100.
			// For example, 1080 wide with a 200 ball gives a left edge from 0 to 779.
			int randomLeft= r.nextInt(btmpBackgrdImgWidth-btmpDynamicImageWidth-100);
			leftpos =randomLeft;
			rightpos = leftpos + btmpDynamicImageWidth;
			// Places the ball half its height above the bottom edge. For a height of 1920 and a
			// ball 200 high, top is 1620 and bottom is 1820.
			topPos = btmpBackgrdImgHeight-btmpDynamicImageHeight-(btmpDynamicImageHeight / 2); 
			dynamicImageDrawRect.set(leftpos, topPos, rightpos, topPos+btmpDynamicImageHeight);
			//Goal image Initialize
			leftpos = (btmpBackgrdImgWidth/2) - (btmpGoalImageWidth/2);
			rightpos = leftpos + btmpGoalImageWidth; 
			topPos = (btmpBackgrdImgHeight/2)-(btmpGoalImageHeight/2); 
			btmPos =topPos+ btmpGoalImageHeight;
			btmpGoalImageDrawRect.set(leftpos, topPos, rightpos, btmPos);
			// For example, 1920/3 = 640, and a net 150 high gives 640 − 50 − 15 = 575.
			m_topNetInitPos =(m_netPositionY)-btmpNetImageHeight/3-NET_IMAGE_TOP_POSITION;
			//Other Boolean init
			m_bIsBallCollide=m_bIsBallCollideImgDrawn=m_isTouched=false;
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			handler.removeCallbacks(this.drawRunner);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xStep, float yStep, int xPixels, int yPixels) {
			draw();
		}
		
		private Boolean IsBallCollideWithNet(){
			Boolean bRetval=false;
			// This is a hit when the vertical spans overlap and the ball's left edge lies within
			// the net's horizontal span.
			if(dynamicImageDrawRect.top<=btmpNetImageDrawRect.bottom 
					&& dynamicImageDrawRect.bottom>=btmpNetImageDrawRect.top
					&& dynamicImageDrawRect.left>=btmpNetImageDrawRect.left
					&& dynamicImageDrawRect.left<=btmpNetImageDrawRect.right)
			{
				bRetval=true;
			}
			return bRetval;
		}
		
		/**
		 * After scaling, every later position uses the canvas size.
		 */
		private void InitializeSurface(Canvas curCanvas){
			if(curCanvas!=null){
				btmpBackgrdImg= Bitmap.createScaledBitmap(btmpBackgrdImg,curCanvas.getWidth(), curCanvas.getHeight(), true);
				btmpBackgrdImgWidth = btmpBackgrdImg.getWidth();
				btmpBackgrdImgHeight = btmpBackgrdImg.getHeight();
				bIsBkImgScallingDone=true;
			}			
			Initialize();
			InitializeNetRect();
		}
		private void CheckCollissionAndUpdateCanvas(Canvas curCanvas){
			// On the first collision frame the scene is drawn with the ball snapped to the net and
			// the flag is set. Every later frame shows only the background and the goal image.
			if(m_isTouched && m_bIsBallCollide){
				if(!m_bIsBallCollideImgDrawn){
					DrawBitmapsOnCanvas(curCanvas);
					m_bIsBallCollideImgDrawn=true;
				}else{
					DrawItsGoal(curCanvas);
				}
			}
		
		}
		private void DrawItsGoal(Canvas curCanvas){
			curCanvas.drawBitmap(btmpBackgrdImg, 0, 0,null);
			curCanvas.drawBitmap(btmpGoalImage, btmpGoalImageSrcRect, btmpGoalImageDrawRect, null);
		}
		private void DrawBitmapsOnCanvas(Canvas curCanvas){
			curCanvas.drawBitmap(btmpBackgrdImg, 0, 0,null);
			curCanvas.drawBitmap(btmpNetImage, btmpNetImageSrcRect,	btmpNetImageDrawRect, null);
			curCanvas.drawBitmap(btmpDynamicImage,dynamicImageSrcRect, 	dynamicImageDrawRect, null);
		}
		private Boolean IsBallPassWithoutCollision(){
			Boolean bRetVal=false;
			// True once the ball's bottom is at or above the net's top, meaning the ball rose past
			// the net without touching it. draw then restarts the round.
			if(dynamicImageDrawRect.top<=btmpNetImageDrawRect.bottom &&
					dynamicImageDrawRect.bottom<=btmpNetImageDrawRect.top){
				bRetVal=true;
			}
			return bRetVal;
		}
		private void UpdateNetPosition(){
			if(m_bPositiveMove)				
			{
				btmpNetImageDrawRect.left	+=NET_MOVEMENT_SPEED;
				
				btmpNetImageDrawRect.right  = btmpNetImageDrawRect.left+btmpNetImageWidth;
			}
			else
			{
				btmpNetImageDrawRect.left-=NET_MOVEMENT_SPEED;
				
				btmpNetImageDrawRect.right = btmpNetImageDrawRect.left + btmpNetImageWidth;
			}
			// The net moves 5 px per frame and bounces at both margins. With a width of 1080, it
			// turns back once its right edge reaches 1078 or its left edge reaches 2.
			if (btmpNetImageDrawRect.left <= NET_IMAGE_LEFT_MOST_POSITION) {
				
				m_bPositiveMove = true;
			}
			if (btmpNetImageDrawRect.right >= btmpBackgrdImgWidth- NET_IMAGE_LEFT_MOST_POSITION) {

				m_bPositiveMove = false;
			}
			
		}
		private void UpdateBallPosition(){
			// The counter is incremented before the divisions below, so it is never 0. It then
			// runs 1, 2, 3, 4 and stays at 4.
			if(m_currentFrame<NO_OF_FRAMES)
			{
				m_currentFrame++;
			}
			//Adjust the top
			dynamicImageDrawRect.bottom=dynamicImageDrawRect.top;
			// The new rectangle sits directly above the old one, with its height divided by the
			// frame count. With a ball 200 high at top 1620, step 1 gives 1420–1620 and step 2
			// gives 1320–1420.
			dynamicImageDrawRect.top=dynamicImageDrawRect.bottom-btmpDynamicImageHeight/m_currentFrame;
			//Adjust the left
			if(dynamicImageDrawRect.left<=dynamicImageDrawRect.right){
				dynamicImageDrawRect.left+=5;
			}
			//Adjust the right
			dynamicImageDrawRect.right = dynamicImageDrawRect.left + btmpDynamicImageWidth/m_currentFrame;
			
			//Collision Detection
			if(IsBallCollideWithNet())
			{
				m_bIsBallCollide =true;
				// Snaps the ball so its bottom sits half a net height above the net's bottom edge.
				dynamicImageDrawRect.bottom = btmpNetImageDrawRect.bottom-btmpNetImageHeight/2;
				dynamicImageDrawRect.top=dynamicImageDrawRect.bottom-btmpDynamicImageHeight/m_currentFrame;
			}
			
		}
		void draw() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas myCanvas = null;
			try {
				myCanvas = holder.lockCanvas();
				if (myCanvas != null) {
					// Scaling needs a real canvas, so it happens here rather than in
					// InitEngineComponents.
					if(!bIsBkImgScallingDone){
						InitializeSurface(myCanvas);
					}
					CheckCollissionAndUpdateCanvas(myCanvas);
					// Once the goal screen is up, only CheckCollissionAndUpdateCanvas draws, and
					// nothing moves until the goal image is tapped.
					if(!m_bIsBallCollideImgDrawn)
					{
						DrawBitmapsOnCanvas(myCanvas);
						UpdateNetPosition();
						if(m_isTouched)
						{
							Log.e("TOUCH ENABLE","TOUCH ENABLE");
							if(IsBallPassWithoutCollision()){			
								InitializeSurface(myCanvas);
							}
							else{
								//Update the ball position
								UpdateBallPosition();
							}
						}
					}
				}
			} finally {
				if (myCanvas != null)
					holder.unlockCanvasAndPost(myCanvas);
			}

			// Clears any pending runner, including ones posted by onVisibilityChanged or
			// onOffsetsChanged, so that only one 200 ms loop stays scheduled.
			handler.removeCallbacks(this.drawRunner);
			
			if (this.visible) {
				handler.postDelayed(this.drawRunner, 200 );
			}
		}		
	}
}
