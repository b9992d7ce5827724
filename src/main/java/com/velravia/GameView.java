/*
 * Runs a tilt-and-touch arcade game on a SurfaceView. resume() starts a worker thread that loops
 * in run(). Each pass advances whichever screen is active (opening title animation, a home menu of
 * four poppable bubbles, settings, pause, tutorial, play or game over) and then paints it with
 * draw(). Input is only stored where it arrives: onTouchEvent records screenTouched and the touch
 * position, updateOrientation records pitch and roll, and the game thread reads them on its next
 * frame. During play a ring of three bubbles carries the ball: the player knocks it with a
 * finger-dragged, tilt-rotated paddle into the target bubble, which captures it, scores, scrolls
 * the scene and then pops for reuse. Motion is scaled by fps, measured from the previous frame,
 * and by scaleVal, the screen's size relative to a 1080x1920 layout; switches, high score,
 * tutorial flag and slider position persist in the default SharedPreferences.
 */
package com.velravia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * The view is its own Runnable: resume() hands it to a new Thread, so run() and every update and
 * draw method it calls execute on that thread, while onTouchEvent runs on the UI thread.
 */
public class GameView extends SurfaceView implements Runnable
{
	//surface holder variables
	Canvas canvas;
	/**
	 * draw() locks a canvas from this holder each frame and posts it back; nothing is drawn while
	 * its surface is invalid.
	 */
	SurfaceHolder ourHolder;
	
	private GLSurfaceView mGLSurfaceView;
	/**
	 * Multiplying radians by -57 gives approximate degrees with the sign flipped, e.g. a pitch of
	 * 0.2 rad becomes -11.4.
	 */
	private static final int FROM_RADS_TO_DEGS = -57;
	private static Set<MediaPlayer> activePlayers = new HashSet<>();

	Ball ball;
	
	//drawing variables
	Paint paint;
	/**
	 * Sizes and speeds are kept in screen pixels after scaling: speed, threshVal, the finger sizes
	 * and gravity are multiplied by scaleVal, while the pix ratios and scaleValX/scaleValY stretch
	 * layout coordinates per axis from the 1080x1920 design.
	 */
	float screenX, screenY, pixXRatio, pixYRatio, screenBottom, speed, threshVal, fingerWidth, fingerHeight, fingerCentreX, fingerCentreY,scaleVal, scaleValX, scaleValY;
	private float gravity, angle;
	/**
	 * The volatile fields here and below are shared between the game thread and code running
	 * outside it, such as onTouchEvent on the UI thread, so a write is seen by the next frame.
	 */
	volatile float distanceToBottom;
	volatile float fingerToBall;
	volatile float ballDistance;
	float aspectRatio;
	volatile float bubbleToBall;
	volatile float fallVelocity;
	volatile float xBubble, yBubble, xToCentre,yToCentre;
	volatile float ballAngle;
	float moveSpeed;
	
	int numberAnimates = 0;
	long numDrops = 0;
	boolean waterStart = true;
	
	long highScoreN;
	boolean firstStart;
	boolean soundsOn;
	boolean vibrateOn;
	
	//variables for use in gameplay
	float alterDist = 0, alterDistHome;
	boolean bubbleAnimate = false, halfWay = false;
	long anStart = 0;
	float stopTime = 200, oscillateDist;
	
	//rectangle variables
	volatile boolean rectPlaced = false;
	volatile boolean buttonPressed = false, paddlePlaced = false;
	float screenTouchX, screenTouchY;
	volatile boolean screenTouched;
	boolean drawFirst = false;
	float startPointX = 0, startPointY = 0, endPointX = 0, endPointY = 0;
	
	//score logging
	volatile int score = 0;
	/**
	 * Index of the paddle that the ball last hit; while the hasCollided latch is set, update()
	 * retests only that one.
	 */
	volatile int paddleNum;
	/**
	 * Holds one paddle; paddleIndex and numPaddle both start at 0 and the loops run to numPaddle
	 * inclusive, so raising either index needs a larger array.
	 */
	Paddle[] paddle = new Paddle[1];
	int paddleIndex = 0, numPaddle = 0;
	
	//collision variables
	volatile boolean hasCollided = false, wallCollision = false, paddleCollision = false, topCollision = false, sideCollision = false;
	
	//wall variables
	volatile int numLasers = 12;
	/**
	 * Rebuilt by initialise() each round; only walls whose displayLaser() is true are collided
	 * with, scrolled and drawn.
	 */
	Wall[] wall = new Wall[numLasers];
	volatile boolean moveWall = false;
	
	//rotation sensor values
	volatile float[] truncatedRotationVector = new float[4];
	volatile float[] rotationMatrix = new float[9];
	
	//bubble variables
	volatile boolean hitBubble = false;
	volatile int numBubbles = 3;
	/**
	 * Collision, capture, scoring and the wobble act on bubble[bubbleIndex]; the other two are
	 * positioned relative to it, and updateBubble() rotates which slot plays which role.
	 */
	Bubble[] bubble = new Bubble[numBubbles];
	Bubble[] titleBubbles;
	/**
	 * Start as 0, 1 and 2 and are reset to these by initialise(); after one updateBubble() they
	 * read bubbleIndex 1, nextBubbleIndex 2, previousBubbleIndex 0.
	 */
	volatile int nextBubbleIndex = 1, bubbleIndex = 0, previousBubbleIndex = 2;
	BubbleLocations bubbleLocations = new BubbleLocations();
	
	//thread functions
	private long timeThisFrame;
	/**
	 * Set at the end of each run() pass as 1000 divided by that pass's milliseconds with integer
	 * division, e.g. a 16 ms frame gives 62 and a 30 ms frame gives 33. Per-second speeds are
	 * divided by it to get per-frame steps; a pass shorter than 1 ms leaves the old value.
	 */
	volatile long fps;
	/**
	 * run() loops while this is true; pause() clears it and resume() sets it before starting a
	 * thread.
	 */
	volatile boolean playing;
	Thread gameThread = null;
	boolean paused = false;
	
	//game logic
	boolean gameStart = false;
	float prevXBubble = 0, prevYBubble = 0;
	/**
	 * Stage flags for a ball-bubble contact: collisionEvent marks the capture, ballInBubble
	 * records the ball's offset once, updateScore scores once, and moveScreen and positionMet
	 * drive the scroll to screenBottom; updateBubble() clears them for the next bubble.
	 */
	volatile boolean collisionEvent = false, positionMet = false, showPaddle = true, updateScore = false, ballInBubble = false, ballAtCentre = false, moveScreen = false;
	float randomFloat;
	volatile float alteredY = 0;
	
	//bubble button locations
	float settingY = 0, playY = 0, leaderY = 0, controllerY = 0;
	
	Debounce debounce;
	
	private SensorManager mSensorManager;
	private Sensor mRotationSensor;
	
	Random random = new Random();
	
	/**
	 * Field initialisers run after super(context) returns, so getContext() and getResources()
	 * already work here; the vibrator, sound players, images and preferences are each obtained
	 * once per view.
	 */
	Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
	
	MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * MediaPlayer.create returns players already prepared; play_hit and play_water rewind and
	 * restart these two rather than recreating them.
	 */
	public MediaPlayer hit_ball = MediaPlayer.create(getContext(), R.raw.hit_ball);
	public MediaPlayer cool = MediaPlayer.create(getContext(), R.raw.cool);
	
	volatile float pitch, roll;
	
	//image loading objects
	AssetFileDescriptor afd;
	/**
	 * Each image is decoded once at construction and wrapped in a Drawable; drawing code only
	 * changes a drawable's bounds before painting it.
	 */
	Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.bubbleblur);
	Drawable bubbleDraw = new BitmapDrawable(bMap);
	Bitmap bMapBubble = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_dark);
	Drawable bubbleDark = new BitmapDrawable(bMapBubble);
	Bitmap bMap2 = BitmapFactory.decodeResource(getResources(), R.drawable.laser);
	Drawable laser = new BitmapDrawable(bMap2);
	Bitmap bMap4 = BitmapFactory.decodeResource(getResources(), R.drawable.play);
	Drawable play = new BitmapDrawable(bMap4);
	Bitmap bMap5 = BitmapFactory.decodeResource(getResources(), R.drawable.home);
	Drawable home = new BitmapDrawable(bMap5);
	Bitmap bMap6 = BitmapFactory.decodeResource(getResources(), R.drawable.bubblen);
	Drawable bubbleName = new BitmapDrawable(bMap6);
	Bitmap bMap7 = BitmapFactory.decodeResource(getResources(), R.drawable.bash);
	Drawable bashName = new BitmapDrawable(bMap7);
	Bitmap bMap8 = BitmapFactory.decodeResource(getResources(), R.drawable.settings_logo);
	Drawable settings = new BitmapDrawable(bMap8);
	Bitmap bMap9 = BitmapFactory.decodeResource(getResources(), R.drawable.ball_object);
	Drawable ballDraw = new BitmapDrawable(bMap9);
	Bitmap bMap12 = BitmapFactory.decodeResource(getResources(), R.drawable.calibrate);
	Drawable calibrate = new BitmapDrawable(bMap12);
	Bitmap bMap13 = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
	Drawable pause = new BitmapDrawable(bMap13);
	Bitmap bMap10 = BitmapFactory.decodeResource(getResources(), R.drawable.finger);
	Drawable finger = new BitmapDrawable(bMap10);
	Bitmap bMap3 = BitmapFactory.decodeResource(getResources(), R.drawable.resume);
	Drawable resume = new BitmapDrawable(bMap3);
	Bitmap bMap14 = BitmapFactory.decodeResource(getResources(), R.drawable.play_again);
	Drawable playAgain = new BitmapDrawable(bMap14);
	Bitmap bMap15 = BitmapFactory.decodeResource(getResources(), R.drawable.ballglow2);
	Drawable ballGlow = new BitmapDrawable(bMap15);
	Bitmap bMap20 = BitmapFactory.decodeResource(getResources(), R.drawable.ballglow);
	Drawable ballGlowOuter = new BitmapDrawable(bMap20);
	Bitmap bMap17 = BitmapFactory.decodeResource(getResources(), R.drawable.tut);
	Drawable tut = new BitmapDrawable(bMap17);
	Bitmap bMap18 = BitmapFactory.decodeResource(getResources(), R.drawable.sounds);
	Drawable sounds = new BitmapDrawable(bMap18);
	Bitmap bMap19 = BitmapFactory.decodeResource(getResources(), R.drawable.vibration);
	Drawable vibration = new BitmapDrawable(bMap19);
	Bitmap bMap21 = BitmapFactory.decodeResource(getResources(), R.drawable.water);
	Drawable waterDraw = new BitmapDrawable(bMap21);
	Bitmap bMap22 = BitmapFactory.decodeResource(getResources(), R.drawable.background);
	Drawable background = new BitmapDrawable(bMap22);
	Bitmap bMap23 = BitmapFactory.decodeResource(getResources(), R.drawable.leader);
	Drawable leader = new BitmapDrawable(bMap23);
	Bitmap bMap24 = BitmapFactory.decodeResource(getResources(), R.drawable.play_controller);
	Drawable controller = new BitmapDrawable(bMap24);
	
	//scaling variables
	final float defaultX = 1080;
	/**
	 * Design resolution: hard-coded positions such as button boxes and text coordinates are given
	 * in this 1080x1920 frame and multiplied by the scale values set in the constructor.
	 */
	final float defaultY = 1920;
	
	/**
	 * Compared with screenX/screenY in the constructor to choose scaleDirection and scaleVal.
	 */
	final float baseAspectRatio = 0.0f;
	int scaleDirection = 0;
	
	//bubble movement
	boolean centreBall = false;
	
	//game objects
	Bubble playBubble = new Bubble(), settingsBubble = new Bubble(), leaderBubble = new Bubble(), controllerBubble = new Bubble();
	
	//title screen
	boolean homeScreen = true;
	Button start = new Button();
	long logoStart = 0;
	boolean startUp = true;
	
	float xdpi = 0, ydpi = 0;
	
	//popping bubbles
	long popTime;
	volatile boolean settingsPop = false, playPop = false, leaderPop = false, controllerPop = false, gameOver = false;
	
	//access shared preferences
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	/**
	 * One shared editor; each apply() updates the in-memory preferences at once and writes them to
	 * disk in the background.
	 */
	SharedPreferences.Editor editor = prefs.edit();
	
	/**
	 * These preference values are read once when the view is built; later changes go through
	 * editor and the mirror fields firstStart, highScoreN, soundsOn and vibrateOn rather than
	 * re-reading prefs.
	 */
	boolean isFirstStart = prefs.getBoolean("isFirstStart", true);
	long highScore = prefs.getLong("highScore", 0);
	boolean resumeHit = false, playAgainHit = false, homeHit = false, buttonRelease = true;
	
	//tutorial
	volatile boolean tutFlag = false;
	
	//high score animate
	volatile boolean newHighScore = false;
	
	//slider
	float sliderX = prefs.getFloat("sliderX", 0.0f);
	/**
	 * Paddle rotation sensitivity control shown on the pause screen; its knob x is saved under
	 * "sliderX" when a drag ends.
	 */
	Slider slider;
	float nSliderX = 0;
	
	//movement trail
	int numTrails = 500;
	/**
	 * drawTail() works only with indexes 0 to 5 of this array: five drawn points plus one staging
	 * slot for the newest sample.
	 */
	trail[] trail = new trail[numTrails];
	float prevScore = 5;
	
	//settings screen
	volatile boolean settingsMenu = false;
	boolean tutHit = false, soundHit = false, vibrateHit;
	
	//water
	long lastWaterUpdate = 0;
	int numWater = 1000;
	/**
	 * Two streams of droplets: water slides right along the bottom edge and waterR slides left,
	 * both extended entry by entry by updateWater().
	 */
	trail[] water, waterR;
	/**
	 * updateWater() indexes water and waterR at waterIndex. waterIndex grows until it passes
	 * screenY/3, or reaches the last entry on screens taller than 3000 px. A 1920 px screen stops
	 * at 641.
	 */
	trail[] waterM = new trail[numWater];
	/**
	 * buttonX and vButtonX are the x of the sounds and vibration toggle knobs, 750*scaleValX -
	 * 50*scaleVal when on and + 50*scaleVal when off, e.g. 700 or 800 at scale 1.
	 */
	float wStep = 0, buttonX, vButtonX;
	/**
	 * Entry waterIndex is the pulsing source droplet and lower entries are older droplets moving
	 * away from it; e.g. a 1280 px tall screen ends at 427.
	 */
	int waterIndex = 0;
	
	//button positions
	int soundsLoc = 0, vibrateLoc = 0;
	/**
	 * Toggle states restored from preferences; the constructor copies them into soundsOn and
	 * vibrateOn and places the knobs to match.
	 */
	boolean isSoundsOn = prefs.getBoolean("isSoundsOn", true), isVibrateOn = prefs.getBoolean("isVibrateOn", true);
	
	//control game over time control
	boolean firstOver = false, firstAnimate = true;
	
	//animate on start
	boolean firstUpdated = false, firstCheck = false, b0XCompleted = false, b0YCompleted = false,b1XCompleted = false, b1YCompleted = false;
	/**
	 * Per-second travel of the two title bubbles on each axis, set to half the distance to their
	 * targets so each axis arrives in about two seconds.
	 */
	float step1X, step1Y, step2X, step2Y;
	
	/**
	 * Builds all screen-size-dependent state from the display size, then calls initialise(), which
	 * reads the slider and resets the ball, so that call must stay after both are created.
	 */
	public GameView(Context context, Point size)
	{
		super(context);

		//initialise screen resolution variables
		ourHolder = getHolder();
		paint = new Paint();
		
		screenX = size.x;
		screenY = size.y;
		xdpi = this.getResources().getDisplayMetrics().xdpi;
		ydpi = this.getResources().getDisplayMetrics().ydpi;
		aspectRatio = screenX/screenY;
		
		// Per-axis ratios of the real screen to the design frame, e.g. 720/1080 ≈ 0.667 on a 720
		// px wide screen.
		pixXRatio = screenX/defaultX;
		pixYRatio = screenY/defaultY;
		
		//calculate scale value
		if(aspectRatio <= baseAspectRatio)
		{
			scaleDirection = 1;
			scaleVal = screenX/defaultX;
		}
		else if(aspectRatio > baseAspectRatio)
			 {
				scaleDirection = 2;
				// Here scaleVal follows screen height, e.g. 1 on 1080x1920 and 1280/1920 ≈ 0.667
				// on 720x1280; it sizes bubbles, walls, trails and speeds.
				scaleVal = screenY/defaultY;
			 }
		
		scaleValX = screenX / defaultX;
		scaleValY = screenY / defaultY;
		
		// The line a captured bubble is scrolled down to, four fifths of the height, e.g. 1536 on
		// a 1920 px screen.
		screenBottom = screenY - ((screenY/5));
		// Per-second values in scaled pixels: moving-bubble speed 150, fall acceleration 480 for
		// popped menu bubbles and trail threshold 200, each times scaleVal.
		speed = 150 * scaleVal;
		gravity = 480*scaleVal;
		threshVal = 200*scaleVal;
		angle = 0;
		fingerWidth = 200*scaleVal;
		fingerHeight = 500*scaleVal;
		fingerCentreX = screenX/2;
		fingerCentreY = screenY - (screenY/4);
		
		// A stored 0 means no position has been saved yet, so the knob starts at the track's left
		// end, 250*scaleValX, and that default is written back.
		if(sliderX == 0)
		{
			editor.putFloat("sliderX", 250*scaleValX);
			editor.apply();
			nSliderX = (250*scaleValX);
		}
		else
			nSliderX = sliderX;
		
		highScoreN = highScore;
		firstStart = isFirstStart;
		soundsOn = isSoundsOn;
		vibrateOn = isVibrateOn;
		
		//setup slider
		slider = new Slider();
		// After scaling, the 500, 250, 850 and 40 passed here equal the y, ends and knob radius of
		// the track drawn on the pause screen in draw().
		slider.initialise(nSliderX,500*scaleValY,250*scaleValX, 850*scaleValX,scaleVal*40);
		
		// soundsLoc 0 means on, with the knob on the left; 1 means off, with the knob on the
		// right. vibrateLoc below follows the same rule.
		if(soundsOn)
		{
			soundsLoc = 0;
			buttonX = 750*scaleValX - 50*scaleVal;
		}
		else
		{
			soundsLoc = 1;
			buttonX = 750*scaleValX + 50*scaleVal;
		}
		
		if(vibrateOn)
		{
			vibrateLoc = 0;
			vButtonX = 750*scaleValX - 50*scaleVal;
		}
		else
		{
			vibrateLoc = 1;
			vButtonX = 750*scaleValX + 50*scaleVal;
		}
		
		firstAnimate = true;
		
		//initialise title bubbles
		titleBubbles = new Bubble[2];
		// Two large title bubbles carry the name images in title_animate() and on the home screen.
		for(int i = 0;  i<2; i++)
		{
			titleBubbles[i] = new Bubble();
			titleBubbles[i].initialise(screenX, screenY, scaleVal);
		}
		
		//initialise the water
		water = new trail[numWater];
		waterR = new trail[numWater];
		
		//initialise water trail objects
		for(int i = 0; i < numWater; i++)
		{
			water[i] = new trail();
			waterR[i] = new trail();
		}
		
		for(int i = 0; i<waterIndex; i++)
		{
			water[i].initialise(scaleVal);
			waterR[i].initialise(scaleVal);
		}
			
	    PlayAgain = new Button();
	    Home = new Button();
	    Resume = new Button();
	    Home2 = new Button();
	    Tut = new Button();
	    Sounds = new Button();
	    Vibration = new Button();
	    
	    // Boxes are given in 1080x1920 design units together with the scale values; Resume and Tut
	    // use the same box but appear on different screens.
	    PlayAgain.initialise(120,480,1420,1580,scaleVal,scaleValX,scaleValY,20);
	    Home.initialise(620,980,1520,1680,scaleVal,scaleValX,scaleValY,20);
	    Resume.initialise(310,770,1380,1620,scaleVal,scaleValX,scaleValY,30);
	    Home2.initialise(310,770,930,1170,scaleVal,scaleValX,scaleValY,20);	 
	    Tut.initialise(310,770,1380,1620,scaleVal,scaleValX,scaleValY,30);
	    Sounds.initialise(50,570,200,500,scaleVal,scaleValX,scaleValY,0);
	    Vibration.initialise(50,570,600,900,scaleVal,scaleValX,scaleValY,0);
	    
	    //ball game object
		ball = new Ball();
		ball.initialise(pixYRatio);
		
		// Must run after slider and ball exist, since it reads slider.getPercent() and resets the
		// ball.
		initialise();
		
	}
	
	//(re)start the game
	public void initialise()
	{
		// Resets a round: score and speed, fresh paddle, walls, trail points and game bubbles, the
		// four home-menu bubbles back in place, and the ball parked at bubble 0 with no velocity.
		// Called at construction, when the play bubble's pop finishes, from the pause menu's home
		// button and from gameOver().
		prevXBubble = screenX;
		prevYBubble = screenY;
		score=0;
		speed = 150 * scaleVal;
		
		//create the paddle
		for(int i = 0; i <= paddleIndex; i++)
		{
			// Every paddle up to paddleIndex is replaced, so rotate speed, start position and tilt
			// calibration are applied again below.
			paddle[i] = new Paddle();
			paddle[i].initialise(scaleVal);
		}
		
		// Sensitivity comes from the slider, so a change made on the pause screen carries into the
		// next round.
		paddle[paddleIndex].setRotateSpeed(slider.getPercent());
		// Parks the paddle at horizontal centre, 150*scaleVal above the bottom edge, e.g. y 1770
		// on a 1920 px screen at scale 1.
		paddle[numPaddle].update(screenX/2,(screenY-(150)*scaleVal));
		
		//first ball rebound
		paddle[paddleIndex].firstBubble = true;
		
		//setup wall array
		for(int i = 0; i < numLasers; i++)
		{
			// New wall objects each round, each sized for the current screen and scale.
			wall[i] = new Wall();			
			wall[i].initialise(screenX,screenY,scaleVal);
		}
		
		for(int i = 0; i < numTrails; i++)
		{
			trail[i] = new trail();
			
			trail[i].initialise(scaleVal);
		}

		
		//initialise bubbles
		nextBubbleIndex = 1;
		// Puts the ring back in its starting order: bubble 0 holds the ball and is the one the
		// start tap in gameStart() pops.
		bubbleIndex = 0;
		previousBubbleIndex = 2;
		
		for(int i = 0; i < numBubbles; i++)
		{
			bubble[i] = new Bubble();
			bubble[i].initialise(screenX, screenY, scaleVal);
		}
		
		// Menu bubbles sit at fixed design spots with radii 80, 150, 100 and 100, scaled; their y
		// is copied to settingY and the others because the drop animation moves those copies, not
		// the bubbles.
		settingsBubble.initialise(screenX, screenY, scaleVal);
		settingsBubble.setCoords(130*scaleValX, 130*scaleValY, 80*scaleVal);
		
		playBubble.initialise(screenX, screenY, scaleVal);
		playBubble.setCoords(450*scaleValX,1350*scaleValY, 150*scaleVal);
		
		leaderBubble.initialise(screenX, screenY, scaleVal);
		leaderBubble.setCoords(750*scaleValX, 1550*scaleValY, 100*scaleVal);
		
		controllerBubble.initialise(screenX, screenY, scaleVal);
		controllerBubble.setCoords(300*scaleValX, 1700*scaleValY, 100*scaleVal);
		
		settingsBubble.displayFlag = true;
		playBubble.displayFlag = true;
		leaderBubble.displayFlag = true;
		controllerBubble.displayFlag = true;
		
		settingY = settingsBubble.getCentreY();
		playY = playBubble.getCentreY();
		leaderY = leaderBubble.getCentreY();
		controllerY = controllerBubble.getCentreY();
		
		// Clears any drop speed left from a menu bubble's fall.
		fallVelocity = 0;
		
		// Bubbles 0 and 1 get their start places, then bubble 2 is placed from bubble 1's centre
		// and height at score 0, and bubble 1's pop height is worked out from bubble 2;
		// updateBubble() repeats this pair of calls for each later bubble.
		bubble[0].createCoordinates(0);
		bubble[1].createCoordinates(1);
		
		//create fixed position bubble
		bubble[2].setCoordinates(bubble[1].getCentreY(), bubble[1].getCentreX(), score, bubble[1].getHeight());
		
		//place bubble2
		bubble[1].popHeight(bubble[2].getHeight(), bubble[2].getCentreX(), bubble[1].getCentreX(), score);
		
		debounce = new Debounce();
		
		// The ball starts at bubble 0's centre, at rest.
		ball.reset(bubble[0].getCentreX(),bubble[0].getCentreY());
		ball.xVelocity = 0;
		ball.yVelocity = 0;
		newHighScore = false;
		
		// Takes the current tilt as the paddle's level position for the new round.
		paddle[0].updatePitchCal(pitch);
		showPaddle = true;

	}
	
	/**
	 * One frame per pass: choose the active screen from the flags (game over first, then pause,
	 * settings, home menu, a falling menu bubble, and finally play, pre-start or tutorial), update
	 * it, draw it, and time the pass to refresh fps.
	 */
	@Override
	public void run()
	{
		while(playing)
	    {
			//capture the current time in ms
			long startFrameTime = System.currentTimeMillis();
			
			// Lets the water streams grow on every screen until updateWater() marks them full;
			// extra calls in one frame do nothing because updateWater() acts at most once per 20
			// ms.
			if(!wStarted)
				updateWater();
			
			// After a loss the ball keeps moving and bouncing and the water keeps flowing under
			// the end-screen overlay.
			if(gameOver)
			{
				updateBall();
				updateWater();
				
				// firstOver makes the end sound play once per loss; the end-screen buttons clear
				// it.
				if(!firstOver)
				{
					try {
						play_water();
					} catch (IOException e) {
						e.printStackTrace();
					}
						
					firstOver = true;
				}
				
				// A new best is saved and flagged on the first game-over frame; later frames find
				// score equal to highScoreN and skip this.
				if(score > highScoreN)
				{
					editor.putLong("highScore", score);
					editor.apply();
					highScoreN = score;
					newHighScore = true;
				}
				
				try {
					checkGameOverButtons();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else
			{
		    // While paused nothing moves; only the pause screen's buttons and slider are read.
		    if(paused)
		    {
		    	//check to hit restart button
		    	try {
					check_buttons();
				} catch (IOException e) {
					e.printStackTrace();
				}
	
		    }
		    else
		    {
		    	// Each settings frame also puts the settings menu bubble back at its place,
		    	// visible and with no fall speed, undoing its pop.
		    	if(settingsMenu)
		    	{
		    		try {
						check_settings_buttons();
					} catch (IOException e) {
						e.printStackTrace();
					}
		    		
		    		settingY = settingsBubble.getCentreY();
		        	settingsBubble.displayFlag = true;
		    		fallVelocity = 0;
		    	}
		    	else
		    	{
		    		// Home menu idle: touches are checked only while no menu bubble is falling, so
		    		// a second tap during a fall is ignored.
		    		if(homeScreen && !settingsPop && !playPop && !leaderPop && !controllerPop)
		    		{		    		
		    			checkHomeButtons();
		    			updateWater();
		    		}
		    		//update the screen for movement and analyse new conditions
		    		else
		    		{
		    			// A popped menu bubble falls for one second before its action runs:
		    			// settings opens the settings screen, play starts a round, and the
		    			// leaderboard and controller bubbles call into MainActivity and then
		    			// reappear.
		    			if(settingsPop  || playPop || leaderPop || controllerPop)
		    			{			    			  		
		    				//act once the popped bubble has been falling for a second
		    				if(System.currentTimeMillis() - popTime > 1000)
		    				{
		    					if(settingsPop)
		    					{
		    						settingsPop = false;
		        					settingsMenu = true;
		        					homeScreen = false;
		    					}
		    					
		    					else
		    					{
		    						if(playPop)
		        					{
		        						// With homeScreen false and the round rebuilt, the next
		        						// frames go to the tutorial or the pre-start branch below.
		        						playPop = false;
		        						homeScreen = false;
		        											
		        						//start the game
		        						initialise();
		        					}
		        					
		        					else
		        					{
		        						if(leaderPop)
		        						{
		        							leaderPop = false;
		        							
		        							//display the leaderboard
		        							MainActivity.getmInstanceActivity().buttonTouched();
		        							
		        							// The menu stays open, so the leaderboard bubble is
		        							// restored straight away.
		        							leaderY = leaderBubble.getCentreY();
		        							leaderBubble.displayFlag = true;	
		    					    		fallVelocity = 0;
		        						}
		        						else
		        						{
		        							if(controllerPop)
		        							{
		        								controllerPop = false;
		        								
		        								//display play services controller
		        								MainActivity.getmInstanceActivity().signIn();
		        								controllerY = controllerBubble.getCentreY();
		        	        					controllerBubble.displayFlag = true;
		        	        					fallVelocity = 0;
		        							}		
		        						}
		        					}
		    					}
		    				}
		    				
			    	        // Now the physics
		    				fallVelocity += gravity / fps;
		    				
		    				// Move the drop
		    				if(settingsPop)
		    					settingY += fallVelocity / fps;
		    				else
		    				{
		    					// Only the popped bubble's copied y changes. Its speed grows by
		    					// gravity/fps each frame, e.g. 8 px/s per frame at fps 60 and
		    					// scale 1, so it falls about 240 px during the one second before
		    					// its action.
		    					if(playPop)
		    						playY += fallVelocity / fps;
		    					else
		    					{
		    						if(leaderPop)
		    							leaderY += fallVelocity / fps;
		    						else
		    						{
		    							if(controllerPop)
		    								controllerY += fallVelocity / fps;
		    						}
		    					}
		    				}
		    			}
		    			else
		    			{
		    				// Play runs only after the tutorial is done and the start bubble has
		    				// been tapped; before the tap, gameStart() handles paddle movement and
		    				// the tap itself.
		    				if(!paused && gameStart && !firstStart)					    			
			    			{					    				 		
			    				try {
									update();
								} catch (IOException e) {
									e.printStackTrace();
								}
			    			}
			    			else if(!paused && !firstStart)
			    			{
			    				//allow placement if player starts to put down paddles
			    				try {
									gameStart();
								} catch (IOException e) {
									e.printStackTrace();
								}

			    			}
		    				else
		    				{
		    					// During the tutorial only the paddle is moved here; tut(), called
		    					// from draw(), runs the tutorial steps.
		    					if(firstStart)
		    						updatePaddle();
		    				}
		    			}			    				
		    		}
		    	}
		    }
		  }
		    
		    //draw the screen
		    try {
				// Drawing follows the update so each frame shows the state just computed.
				draw();
			} catch (IOException e) {
				e.printStackTrace();
			}
							
			// How long did this frame/loop take?
			timeThisFrame = System.currentTimeMillis() - startFrameTime;
			
			// Make sure timeThisFrame isn't 0!!!!
			if (timeThisFrame >= 1)
				fps = 1000 / timeThisFrame;
	    }
	}
	
	/**
	 * Turns a rotation-vector reading into pitch and roll for the paddle; it only stores values,
	 * which the game thread picks up on its next frame.
	 */
	public void updateOrientation(float[] vectors)
	{
		float[] rotationMatrix = new float[9];
		SensorManager.getRotationMatrixFromVector(rotationMatrix, vectors);
		int worldAxisX = SensorManager.AXIS_X;
		int worldAxisZ = SensorManager.AXIS_Z;
		
		float[] adjustedRotationMatrix = new float[9];
		// Remapping with the X and Z axes measures tilt as if the phone stood upright facing the
		// player, so pitch follows tilting forwards and backwards.
		SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisX, worldAxisZ, adjustedRotationMatrix);
		
		// Transform rotation matrix into azimuth/pitch/roll
		float[] orientation = new float[3];
		// getOrientation gives azimuth, pitch and roll in radians at indexes 0, 1 and 2; only 1
		// and 2 are kept, e.g. orientation[1] of -0.3 becomes a pitch of 17.1.
		SensorManager.getOrientation(adjustedRotationMatrix, orientation);
		// The results are in radians so convert to degrees
		pitch = orientation[1] * FROM_RADS_TO_DEGS;
		roll = orientation[2] * FROM_RADS_TO_DEGS;
		
		// initialise() ran in the constructor with pitch still 0, so the first real reading
		// recalibrates the paddle's level position.
		if(!firstUpdated)
		{
			paddle[0].updatePitchCal(pitch);
			firstUpdated = true;
		}			
	}
	//update function for user actions
	public void gameStart() throws IOException
	{
		// Before the round starts the player can pause, move the paddle and tap the bubble holding
		// the ball; the tap pops it and starts play, and on the first run it also ends the
		// tutorial for good by saving isFirstStart as false.
		check_pause();
		updatePaddle();
		
		updateWater();
		
		if(screenTouched && !buttonPressed)
		{
			//determine whether user has touched a bubble for the second bubble to start the game
			//calculate distance between finger and bubble
			
			fingerToBall = (float)Math.sqrt((float)Math.pow(((bubble[bubbleIndex].getCentreX()) - screenTouchX), 2) + (float)Math.pow(((bubble[bubbleIndex].getCentreY()) - screenTouchY), 2));
						
			//if within bubble range end the tutorial
			if(fingerToBall < bubble[bubbleIndex].getRadius())
			{
				// Also rewinds the tutorial so a replay from settings starts at step 0.
				if(firstStart)
				{
					editor.putBoolean("isFirstStart", false);
					editor.apply();
					firstStart = false;
					step = 0;
					buttonHit = false;
				}
				paddle[numPaddle].getRectCoordinates();
				
				//if there are more paddles to be placed
				if(numPaddle < paddleIndex)
					numPaddle++;
				else
				{	//otherwise start screen
					// With one paddle numPaddle already equals paddleIndex, so the first tap
					// starts play; updateBubble() pops the ball's bubble and moves the ring on.
					paddlePlaced = true;	
					gameStart = true;
					updateBubble();
					collisionEvent = false;		
				}
					
				// buttonPressed keeps a held finger from counting as more taps until it lifts.
				buttonPressed = true;
			}				
		}
		else
		{
			if(screenTouched == false)
			{
				// Lifting the finger sets the paddle's rotate state to STOPPED and re-arms the
				// tap.
				paddle[numPaddle].setRotateState(paddle[numPaddle].STOPPED);
			if(buttonPressed == true)
			{
				rectPlaced = false;
				buttonPressed = false;
			}
			}
		}
	}
	
	//update bubble information
	public void updateBubble() throws IOException
	{
			// Called when the held bubble has risen to its pop height, and once by the start tap.
			// Plays the pop, gives that bubble new coordinates derived from the previous one, may
			// make it a moving bubble, advances the ring and clears the contact flags.
			play_pop();
			
			//add the next bubble to the array
			bubble[bubbleIndex].setCoordinates(bubble[previousBubbleIndex].getCentreY(), bubble[previousBubbleIndex].getCentreX(), score, bubble[previousBubbleIndex].getHeight());

			//position the previous bubble (currently top one)
			bubble[previousBubbleIndex].popHeight(bubble[bubbleIndex].getHeight(), bubble[bubbleIndex].getCentreX(), bubble[previousBubbleIndex].getCentreX(), score);
			
			//past 15 points randomly make the bubble a moving one
			if(score>=0)
			{
				// Above 15 points each new bubble has a one in two chance to move, provided the
				// previous bubble's pop height minus its radius, less this bubble's height plus
				// its radius, exceeds 200*scaleVal.
				randomFloat = random.nextFloat();
				
				if(randomFloat>=0.5 && score > 15)
				{
					//check there is enough space
					if(((bubble[previousBubbleIndex].getPopHeight() - bubble[previousBubbleIndex].radius) - (bubble[bubbleIndex].getHeight() + bubble[bubbleIndex].radius)) > 200*scaleVal)
					{
						// Speed steps up by 50*scaleVal while score - prevScore exceeds 15 and
						// speed is under 400*scaleVal, so at scale 1 it climbs from 150 through
						// 200, 250, 300 and 350 to 400 px/s; initialise() sets it back to 150.
						if(score - prevScore > 15 && speed < 400*scaleVal)
							speed+=50*scaleVal;
						
						bubble[bubbleIndex].setMoving(speed);
					}
				}
			}
			
			//get the next bubble in
			nextBubbleIndex++;
			// The three indices advance together and wrap at numBubbles, e.g. current, next,
			// previous of 0,1,2 become 1,2,0 and then 2,0,1.
			bubbleIndex++;
			previousBubbleIndex++;
			
			//set all indexes ready for next bubble
			if(nextBubbleIndex>=numBubbles)
				nextBubbleIndex = 0;
			if(bubbleIndex>=numBubbles)
				bubbleIndex = 0;
			if(previousBubbleIndex>=numBubbles)
				previousBubbleIndex = 0;
			
			//reset update bubble flags for next update loop
			collisionEvent = false;
			// Clearing the stage flags lets the next contact score, capture and scroll again.
			positionMet = false;
			moveScreen = false;
			updateScore = false;
			ballInBubble = false;
			ballAtCentre = false;
			
			// The paddle reappears for the next shot after being hidden on its hit.
			showPaddle = true;
	}
	
	//function to update paddle location and rotation
	public void updatePaddle()
	{
		//rotate paddle if phone has been rotated
			paddle[0].setAngle(pitch);
			
			//has screen been pressed
			if(screenTouched)
			{
				//has this been the first event
				if(!moveWall)
				{
					// Tilt sets the paddle angle on every call. setPosition gets true on the first
					// frame of a touch and false while the same touch continues; moveWall
					// remembers which.
					paddle[paddleIndex].setPosition(screenTouchX, screenTouchY,true);
					moveWall = true;
				}
				else
					paddle[paddleIndex].setPosition(screenTouchX, screenTouchY,false);
			}
			else
			{
				moveWall = false;
			}
			
			//calibrate the phone
			if(screenTouched && screenTouchX < screenX-(scaleVal*20)&& screenTouchX > screenX-(scaleVal*100) && screenTouchY < (scaleVal*100) && screenTouchY > scaleVal*20)
			{
				// A touch inside the top-right calibrate icon, 20 to 100 scaled px in from the
				// right edge and down from the top, resets the paddle's level tilt to the current
				// pitch, on every frame the finger stays there.
				paddle[0].updatePitchCal(pitch);
			}
			
	}
	
	//function to destroy sounds
	public void destroy()
	{
		// After release the pop player is set to null, so a second call skips it.
		if (mediaPlayer != null)
		{
			  mediaPlayer.stop();
			  mediaPlayer.release();
			  mediaPlayer = null;
		}
		// After this the effect players are released, so play_hit and play_water must not be
		// called again on this view.
		hit_ball.release();
		cool.release();
	}
	
	//function to control set up of game over screen
	public void gameOver()
	{
		//send the activity score value for online purposes
		MainActivity.getmInstanceActivity().upload_score(score);
		
		//reset for next round
		gameStart = false;
		
		// Reports the score to MainActivity, leaves play and rebuilds the round; both callers in
		// checkGameOverButtons() clear the gameOver flag and choose the next screen first.
		initialise();
		
	}
	
	//update ball location and activity
	public void updateBall()
	{
	    // Update the ball
		if(!collisionEvent)
			ball.update(fps);

	    // Check for ball colliding with a side
	    if((ball.centreX() - ball.ballRadius() < 0 || ball.centreX() + ball.ballRadius() > screenX) && !sideCollision)
		{
		    // The ball moves itself only while no bubble holds it. Crossing the left or right edge
		    // puts it back inside, reverses its x speed and ends the round; sideCollision latches
		    // that contact.
		    if(ball.centreX() - ball.ballRadius() < 0)
		    	ball.updateBallXPosition(ball.ballRadius());
		    else
		    	ball.updateBallXPosition(screenX - ball.ballRadius());
		    ball.reverseXVelocity();
		    sideCollision = true;
		    gameOver = true;
		}
	    else
	    {
	    	// The top edge is a bounce only: the ball is clamped below it and its y speed
	    	// reversed, with no loss.
	    	if(ball.centreY() - ball.ballRadius() < 0)
	    	{
	    		ball.updateBallYPosition(ball.ballRadius());
		        ball.reverseYVelocity();
	    	}
	    	else
	    	{
			    // Crossing the bottom edge clamps the ball, reverses it, shows the paddle and ends
			    // the round; topCollision latches this bottom contact.
			    if(ball.centreY() + ball.ballRadius() > screenY && !topCollision)
			    {
		    		if(ball.centreY() - ball.ballRadius() < 0)
			    		ball.updateBallYPosition(ball.ballRadius());
			    	else
			    	{
			    		ball.updateBallYPosition(screenY - ball.ballRadius());
			    		ball.groundHit();
			    		showPaddle = true;
			    	}

			        ball.reverseYVelocity();
	    			topCollision = true;
	    			gameOver = true;
			    }
			    else
			    {	
				    // A latched side or bottom contact is cleared by these checks so that edge can
				    // fire again.
				    if(sideCollision)
				    {
				    	if(ball.centreX() - ball.ballRadius() > 0 || ball.centreX() + ball.ballRadius() < screenX)
				    	{
				    		sideCollision = false;
				    	}
				    	
				    }
				    else
				    {
				    	if(topCollision)
				    	{
				    		if(ball.centreY() - ball.ballRadius() > 0 || ball.centreY() + ball.ballRadius() < screenY)
				    		{
				    			topCollision = false;
				    		}
	
				    	}
				    }
			    }
	    	}
	    }

	    
	}
	
	public void update_shield()
	{
		
	}

	
	//update the game on every frame
	public void update() throws IOException
	{
		
		// One frame of play in this order: paddle input, water, touch bookkeeping, pause check,
		// ball motion and paddle or wall hits, bubble contact, the wobble, scoring, moving
		// bubbles, ball capture, and finally the scroll toward screenBottom.
		updatePaddle();
		updateWater();
		
		// Recording this frame's touch state means a finger still down when the pause screen opens
		// is not read as a fresh press by check_buttons().
		if(screenTouched)
			prevScreenTouched = true;
		else
			prevScreenTouched = false;
	    
		// A touch on the pause icon sets paused; the rest of this frame still runs and run()
		// switches to the pause screen on the next pass.
		check_pause();
	    updateBall();
	    
	    // Paddle hits count only while the paddle is shown; it is hidden on a hit and shown again
	    // when a held bubble pops, the ball hits the bottom or a round starts, so each flight gets
	    // one paddle hit.
	    if(showPaddle)
	    {
		    // hasCollided latches a hit until the ball no longer overlaps that paddle, so one
		    // contact is not handled on several frames.
		    if(!hasCollided)
		    {
			    //check for collision with a paddle and angle
		    	for(int i = 0; i<=numPaddle; i++)
		    	{
						    	
			    	// The paddle tests overlap from the ball's centre, radius and travel angle.
			    	if(paddle[i].checkCollision(ball.centreX(), ball.centreY(), ball.ballRadius(),ball.getBallAngle()))
			    	{
			    		// The paddle works out a rebound from the ball's current and previous
			    		// centres and fps, and the ball takes that rebound as its new velocity.
			    		paddle[i].ballReboundVelocity(ball.centreX(), ball.centreY(), ball.previousCentreX, ball.previousCentreY, fps);
			    		
			    		//alter velocity
			    		ball.alterVelocity(paddle[paddleIndex].getBallReboundX(), paddle[paddleIndex].getBallReboundY());
			    		
			    		hasCollided = true;
			    		paddleNum = i;
			    		paddleCollision = true;
			    		
			    		showPaddle = false;
			    		
			    		play_hit();
			    	}
		    	}
		    	
		    	// Any visible wall the ball touches ends the round; walls are not bounced off.
		    	for(int i = 0; i < numLasers; i++)
		    	{
			    	if(wall[i].displayLaser())
			    	{
				    	if(wall[i].checkCollision(ball.centreX(), ball.centreY(), ball.ballRadius(), ball.getBallAngle()))
				    	{
				    		gameOver = true;
				    	}
			    	}
		    	}
		    }
		    else
		    {
		    	if(hasCollided)
		    	{
		    		if(paddleCollision)
		    		{
		    			if(!paddle[paddleNum].checkCollision(ball.centreX(), ball.centreY(), ball.ballRadius(),ball.getBallAngle()))
		    			{
		    				hasCollided = false;
		    				paddleCollision = false;
		    			}
		    		}
		    		else
		    		{
		    			if(wallCollision)
		    			{
		    				if(!wall[paddleNum].checkCollision(ball.centreX(), ball.centreY(), ball.ballRadius(),ball.getBallAngle()))
			    			{
			    				hasCollided = false;
			    				
			    				wallCollision = false;
			    			}
		    			}
		    			
		    		}
		    	}
		    }
	    }

	    //bubble-ball collision
	    bubbleToBall = (float) Math.sqrt((float) Math.pow(((bubble[bubbleIndex].getCentreX()) - ball.centreX()),2) + (float) Math.pow((bubble[bubbleIndex].getCentreY() - ball.centreY()),2));
	    float changeY = ball.previousCentreY() - ball.centreY();
	    
	    // Contact means the centres are closer than the sum of the radii, e.g. a 100 px bubble and
	    // a 25 px ball touch once the centres are under 125 px apart.
	    if(bubbleToBall < (bubble[bubbleIndex].getRadius() + ball.ballRadius()))
	    {
	    	// Stays true until updateBubble() clears it, so the ball stays held on every frame in
	    	// between.
	    	collisionEvent = true;
	    }
	    else
	    {
	    	//turn off bubble-hit flag
	    	hitBubble = false;
	    }
	    
	    //bubble-ball collision event
	    if(collisionEvent == true && positionMet == true &&  bubble[bubbleIndex].getCentreY() <= bubble[bubbleIndex].getPopHeight() && bubbleAnimate == false)
    	{
	    	// The held bubble pops and the ring advances once the scroll has finished, the bubble
	    	// has risen to its pop height and its wobble is over.
	    	updateBubble();
	    }
	    
	    //animate the hit dot
		
		if(bubbleAnimate == true)
		{	
			// While it wobbles the bubble's normal draw is suppressed and drawGame() draws it
			// squashed by alterDist instead.
			bubble[bubbleIndex].displayFlag = false;
			
		   // Every stopTime ms the amplitude halves and the clock restarts; within a window
		   // alterDist eases from the full amplitude down to 0.
		   if (System.currentTimeMillis() - anStart > stopTime) 
		   {
			   oscillateDist /= 2;
			   anStart = System.currentTimeMillis();
		   }

		   else
		   {
			   if (halfWay == false) 
			   {
				   //move the dot up
				   alterDist = (1 - ((System.currentTimeMillis() - anStart) / stopTime))* oscillateDist;
			   } 
			   else
			   {
				   //move the dot down
				   alterDist = ((System.currentTimeMillis() - anStart) / stopTime)* oscillateDist;
			   }
		   }
		   
		   // The wobble ends once the amplitude drops below 1 px, e.g. radius 120 gives 40, then
		   // 20, 10, 5, 2.5, 1.25 and 0.625, about 1.2 s at 200 ms per halving.
		   if(oscillateDist < 1)
		   {
			   alterDist = 0;
			   //reset the dot
			   bubbleAnimate = false;
			   halfWay = false;
			   bubble[bubbleIndex].displayFlag = true;
			   stopTime = 200;
			   
			   //reset interval logic
			   oscillateDist = bubble[bubbleIndex].getRadius()/3;
		   }
		}
	    
	    //update score
	    if(collisionEvent == true && updateScore == false)
		{
	    	// Runs on the first frame of a contact only, guarded by updateScore: play the hit
	    	// sound, add a point, start the wobble and vibrate if vibrateOn allows.
	    	hit_bubble();
			score++;
			updateScore = true;
			
			//control bubble animation 
			bubbleAnimate = true;
			oscillateDist = bubble[bubbleIndex].getRadius()/3;
			anStart = System.currentTimeMillis();
			
			//if moving bubble then stop movement
			if(bubble[bubbleIndex].isMoving() == true)
			{
				// A moving bubble stops when hit, and the next and previous bubbles are moved to
				// its x so all three share it.
				bubble[bubbleIndex].clearMoving();
				
				//reposition bubbles
				bubble[nextBubbleIndex].updateCentreX(bubble[bubbleIndex].getCentreX());
				bubble[previousBubbleIndex].updateCentreX(bubble[nextBubbleIndex].getCentreX());
			}
			
			//trigger vibrate
			if(vibrateOn)
			{
				// API 26 and later take a VibrationEffect; older versions take the 400 ms duration
				// directly.
				if(Build.VERSION.SDK_INT >= 26){
					vibrator.vibrate(VibrationEffect.createOneShot(400,VibrationEffect.DEFAULT_AMPLITUDE));
				}else{
					vibrator.vibrate(400);
				}
			}
		}
	    
	    //update moving bubbles if present
		for(int i = 0; i < numBubbles; i++)
	    {
			// Moving bubbles advance every frame, except the held bubble during a contact, whose
			// position the capture code controls.
			if(bubble[i].isMoving() == true)
			{ 
				if(collisionEvent == false)
					bubble[i].updateMoving(fps);
				else
				{
					//update all except current bubble (as this is being done using collisionEvent
					if(i != bubbleIndex)
						bubble[i].updateMoving(fps);
				}
					
			}
	    }
		
	    //ball-bubble collision event
	    if(collisionEvent == true && ballInBubble == false)
	    {
	    	// On the first contact frame the ball's offset from the bubble centre is recorded; the
	    	// code below shrinks it toward zero so the ball slides into the centre.
	    	centreBall = false;
	    	ballInBubble = true;  
	    	xToCentre = ball.centreX() - bubble[bubbleIndex].getCentreX();
	    	yToCentre = ball.centreY() - bubble[bubbleIndex].getCentreY();
	    	xBubble = xToCentre;
	    	yBubble = yToCentre;
	    	prevXBubble = xToCentre;
	    	prevYBubble = yToCentre;
	    }

	    //update ball if colliding with a bubble and when bubbles are on screen
	    if(collisionEvent == true && positionMet == true)
	    {	
	    	//alternative movement
    		if(bubble[nextBubbleIndex].getCentreY() < bubble[nextBubbleIndex].getHeight())
    		{
    			// While the next bubble's centre y is below its getHeight() value, the other two
    			// bubbles shift by screenY/fps per frame and visible walls by half that; otherwise
    			// the held bubble and the ball rise together by screenY/(4*fps), e.g. 8 px per
    			// frame at 1920 px and fps 60.
    			for(int i = 0; i < numBubbles;i++)
			    {
    				if(i!= bubbleIndex)
    					bubble[i].update((screenY)/fps);
			    }
				  
			    //update all moving bubbles
			    for(int i = 0; i < numBubbles; i++)
			    {
					if(i!= bubbleIndex)
					{
						if(bubble[i].isMoving() == true)
							bubble[i].updateMoving(fps);
					}
			    }
				  
			    for(int i = 0; i<numLasers; i++)
			    {
					if(wall[i].displayLaser())
						wall[i].updateHeight((screenY/(2*fps)));
			    }
	    	}
	    	else
			  {
				  //update the current bubble
				  bubble[bubbleIndex].update(-(screenY/(4*fps)));
				  
				  //update the ball
				  ball.updateBallYPosition(ball.centreY() - (screenY/(4*fps)));
			  }
	    	
	    	// The offset shrinks by 1/fps of its starting value each frame, so the ball reaches
	    	// the centre in about one second, e.g. a 60 px offset at fps 60 closes 1 px per frame.
	    	xBubble -= xToCentre/fps;
	    	yBubble -= yToCentre/fps;
	    	
	    	// A sign change on either axis means the ball has passed the centre, so it is snapped
	    	// there instead of overshooting.
	    	if(xBubble > 0 && prevXBubble<0)
    			centreBall = true;
	    	else
	    		if(yBubble > 0 && prevYBubble<0)
	    			centreBall = true;
	    		else
	    			if(xBubble < 0 && prevXBubble>0)
	    				centreBall = true;
	    			else
	    				if(yBubble < 0 && prevYBubble>0)
	    					centreBall = true;
	    	
	    	// Last frame's offset is kept for the sign test on the next frame.
	    	if(!centreBall)
			  {
	    		prevXBubble = xBubble;
	    		prevYBubble = yBubble;
	    		ball.setPosition(bubble[bubbleIndex].getCentreX() + xBubble, bubble[bubbleIndex].getCentreY() + yBubble);
			  }
	    	else
	    	{
		    	//reset ball to centre of the bubble
				  ball.setPosition(bubble[bubbleIndex].getCentreX(), bubble[bubbleIndex].getCentreY());
	    	}
	    	
	    	// The held ball's velocity is set to (0, -screenY/(5*fps)), e.g. -6.4 at 1920 px and
	    	// fps 60, while its position is set directly from the bubble.
	    	ball.alterVelocity(0, -(screenY/(5*fps)));
    		 
	    }
	    else
	    {
		    // Before positionMet the held ball slides toward the centre the same way while the
		    // scene scrolls.
		    if(collisionEvent == true)
		    {	    	
		    	xBubble -= xToCentre/fps;
		    	yBubble -= yToCentre/fps;
		    	
		    	if(xBubble > 0 && prevXBubble<0)
	    			centreBall = true;
		    	else
		    		if(yBubble > 0 && prevYBubble<0)
		    			centreBall = true;
		    		else
		    			if(xBubble < 0 && prevXBubble>0)
		    				centreBall = true;
		    			else
		    				if(yBubble < 0 && prevYBubble>0)
		    					centreBall = true;
		    	
		    	if(!centreBall)
		    	{
		    		xBubble -= xToCentre/fps;
		    		yBubble -= yToCentre/fps;

			    	ball.setPosition(bubble[bubbleIndex].getCentreX() + xBubble, bubble[bubbleIndex].getCentreY() + yBubble);
		    	}
		    	else
		    	{
		    		 ball.setPosition(bubble[bubbleIndex].getCentreX(), bubble[bubbleIndex].getCentreY());
		    	}
		    	
		    	ball.alterVelocity(0, -(screenY/(5*fps)));
		    }
	    }

	    //move the bubble to predetermined position
	    if(bubble[bubbleIndex].getCentreY() < screenBottom && collisionEvent  == true && moveScreen == false)
		{
			// The first contact frame with the held bubble above screenBottom starts the scroll;
			// distanceToBottom records the gap.
			distanceToBottom = screenBottom - bubble[bubbleIndex].getCentreY();
			moveScreen = true;
		}
	    
	    //move bubbles downwards
	    if(moveScreen == true && bubble[bubbleIndex].getCentreY() < screenBottom && positionMet == false)
	    {
	    	//update bubbles
	    	for(int i = 0; i < numBubbles;i++)
		    {
	    		// Bubbles, visible walls and the ball move down by screenY/(1.5*fps) per frame,
	    		// about 21 px at 1920 px and fps 60, which covers two thirds of the screen height
	    		// per second.
	    		bubble[i].update((screenY/(1.5f*fps)));
		    }
	    	
	    	 //update all moving bubbles
	        for(int i = 0; i < numBubbles; i++)
	        {
	    		if(i!= bubbleIndex)
	    		{
	    			if(bubble[i].isMoving() == true)
	    				bubble[i].updateMoving(fps);
	    		}
	        }
	    	for(int i = 0; i<numLasers; i++)
	    	{
	    		if(wall[i].displayLaser())
	    			wall[i].updateHeight((screenY/(1.5f*fps)));
	    	}
	    	
	    	ball.updateBallYPosition(ball.centreY() + (screenY/(1.5f*fps)));
	    }
	    else
	    {
	    	// positionMet is set once the held bubble is below screenBottom, ending the scroll and
	    	// allowing the rise and pop steps.
	    	if(bubble[bubbleIndex].getCentreY() > screenBottom)
	    		positionMet = true;

	    }
	    
	}
	
	//canvas drawing function
	public void draw() throws IOException 
	{
		// Paints one frame, choosing in order: game over, title animation, home menu, pause,
		// settings, tutorial, then play. While the surface is invalid the frame is skipped.
		if (ourHolder.getSurface().isValid()) 
		{
			canvas = ourHolder.lockCanvas();
			paint.setColor(Color.argb(255, 0, 255, 0));
			paint.setTextSize(70*scaleVal);
			
			// The background fills the screen first, so each frame fully covers the last.
			background.setBounds(0,0,(int)screenX,(int)screenY);
			background.draw(canvas);

			//game complete
			if(gameOver)
			{
				//draw game graphics
			    drawGame();
				
			    //tint the screen
				canvas.drawColor(Color.argb(100, 0, 0, 255));
				
				
				// newHighScore stays set until initialise() runs for the next round.
				if(newHighScore)
				{
					//show special animate
					paint.setColor(Color.argb(255, 0, 255, 0));
					paint.setTextSize(120*scaleVal);
					canvas.drawText("New High Score", 100*scaleVal, 500*scaleVal, paint);
					paint.setColor(Color.argb(255, 255, 255, 255));
					paint.setTextSize(100*scaleVal);
					canvas.drawText(""+score, 500*scaleVal, 800*scaleVal, paint);
				}
				else
				{				
					//draw the high score and score
					paint.setColor(Color.argb(255, 255, 255,255));
					paint.setTextSize(100*scaleVal);
					canvas.drawText("Score:     " + score, 300*scaleVal, 400*scaleVal, paint);
					// The best is shown only once one greater than 0 exists.
					if(highScoreN > 0)
						canvas.drawText("High Score:     " + highScoreN, 200*scaleVal, 800*scaleVal, paint);
				}
				
				// For the first 100 ms after a press the button is drawn with its hit bounds; once
				// buttonRelease is set the normal bounds return, so the press shows as a short
				// flash.
				if(playAgainHit && !buttonRelease)
				{	  
				  playAgain.setBounds(PlayAgain.leftHit, PlayAgain.topHit, PlayAgain.rightHit, PlayAgain.botHit);
				  playAgain.draw(canvas);
				}
				
				if(homeHit && !buttonRelease)
				{	  
				  home.setBounds(Home.leftHit, Home.topHit, Home.rightHit, Home.botHit);
				  home.draw(canvas);
				}
				
				// Normal bounds are drawn whenever the pressed look is not showing.
				if(!homeHit || (homeHit && buttonRelease))
				{
					//draw buttons
					home.setBounds(Home.left, Home.top, Home.right, Home.bot);
					home.draw(canvas);
				}
				
				if(!playAgainHit || (playAgainHit && buttonRelease))
				{
					playAgain.setBounds(PlayAgain.left, PlayAgain.top, PlayAgain.right, PlayAgain.bot);
					playAgain.draw(canvas);
				}
				
				//turn off the effect on game reset/start
				tailStart = false;
			}
			else
			{
				// The title animation runs inside draw(), so it steps once per drawn frame; the
				// home screen appears after it clears firstAnimate.
				if(firstAnimate)
				title_animate();
				else
				{
					//draw title screen
					if(homeScreen)
				    {
					  //draw buttons
					  settings.setBounds((int)(settingsBubble.getCentreX() - (60*scaleVal)), ((int)settingY)-(int)(60*scaleVal), (int)(settingsBubble.getCentreX() + (60*scaleVal)), ((int)settingY)+(int)(60*scaleVal));
					  // Menu icons follow settingY and the other copied y values, so an icon drops
					  // with its popped bubble while the bubble itself is hidden through
					  // displayFlag.
					  settings.draw(canvas);
					  
					  play.setBounds((int)(playBubble.getCentreX()-(int)(130*scaleVal)), (int)(playY-(int)(100*scaleVal)), (int)(playBubble.getCentreX() + (int)(120*scaleVal)), (int)(playY+(int)(100*scaleVal)));
					  play.draw(canvas);
					  
					  //leaderboard
					  leader.setBounds((int)(leaderBubble.getCentreX()-(int)(50*scaleVal)), (int)(leaderY-(int)(30*scaleVal)), (int)(leaderBubble.getCentreX() + (int)(50*scaleVal)), (int)(leaderY+(int)(30*scaleVal)));
					  leader.draw(canvas);
					  
					  controller.setBounds((int)(controllerBubble.getCentreX()-(int)(75*scaleVal)), (int)(controllerY-(int)(50*scaleVal)), (int)(controllerBubble.getCentreX() + (int)(75*scaleVal)), (int)(controllerY+(int)(50*scaleVal)));
					  controller.draw(canvas);
					  
					  //draw words
					  bubbleName.setBounds((int)titleBubbles[0].getCentreX() - (int)(250*scaleVal) - (int)alterDistHome, (int)titleBubbles[0].getCentreY() - (int)(65*scaleVal) + (int)alterDistHome, (int)titleBubbles[0].getCentreX() + (int)(250*scaleVal) + (int)alterDistHome, (int)titleBubbles[0].getCentreY() + (int)(65*scaleVal)- (int)alterDistHome);
				      bubbleName.draw(canvas);
				      
				      bashName.setBounds((int)titleBubbles[1].getCentreX() - (int)(200*scaleVal) - (int)alterDistHome, (int)titleBubbles[1].getCentreY() - (int)(55*scaleVal) + (int)alterDistHome, (int)titleBubbles[1].getCentreX() + (int)(200*scaleVal) + (int)alterDistHome, (int)titleBubbles[1].getCentreY() + (int)(55*scaleVal) - (int)alterDistHome);
					  bashName.draw(canvas);
					  
					  bubbleDraw.setBounds((int)titleBubbles[0].getCentreX() - (int)titleBubbles[0].getRadius() - (int)alterDistHome, (int)titleBubbles[0].getCentreY() - (int)titleBubbles[0].getRadius() + (int)alterDistHome, (int)titleBubbles[0].getCentreX() + (int)titleBubbles[0].getRadius() +(int) alterDistHome, (int)titleBubbles[0].getCentreY() + (int)titleBubbles[0].getRadius() - (int)alterDistHome);
					  bubbleDraw.draw(canvas);
					  
					  bubbleDraw.setBounds((int)titleBubbles[1].getCentreX() - (int)titleBubbles[1].getRadius() - (int)alterDistHome, (int)titleBubbles[1].getCentreY() - (int)titleBubbles[1].getRadius() + (int)alterDistHome, (int)titleBubbles[1].getCentreX() + (int)titleBubbles[1].getRadius() +(int) alterDistHome, (int)titleBubbles[1].getCentreY() + (int)titleBubbles[1].getRadius() - (int)alterDistHome);
					  bubbleDraw.draw(canvas);
					  
					  //draw bubbles
					  if(settingsBubble.displayBubble())
					  {
						  bubbleDraw.setBounds((int)(settingsBubble.getCentreX()-settingsBubble.getRadius()), (int)(settingsBubble.getCentreY()-settingsBubble.getRadius()), (int)(settingsBubble.getCentreX() + settingsBubble.getRadius()), (int)(settingsBubble.getCentreY()+settingsBubble.getRadius()));
						  bubbleDraw.draw(canvas);
					  }
					  
					  if(playBubble.displayBubble())
					  {
					   bubbleDraw.setBounds((int)(playBubble.getCentreX()-playBubble.getRadius()), (int)(playBubble.getCentreY()-playBubble.getRadius()), (int)(playBubble.getCentreX() + playBubble.getRadius()), (int)(playBubble.getCentreY()+playBubble.getRadius()));
					   bubbleDraw.draw(canvas);
					  }
					  
					  if(leaderBubble.displayBubble())
					  {
						  bubbleDraw.setBounds((int)(leaderBubble.getCentreX()-leaderBubble.getRadius()), (int)(leaderBubble.getCentreY()-leaderBubble.getRadius()), (int)(leaderBubble.getCentreX() + leaderBubble.getRadius()), (int)(leaderBubble.getCentreY()+leaderBubble.getRadius()));
					  	  bubbleDraw.draw(canvas);
					  }
					  
					  if(controllerBubble.displayBubble())
					  {
						  bubbleDraw.setBounds((int)(controllerBubble.getCentreX()-controllerBubble.getRadius()), (int)(controllerBubble.getCentreY()-controllerBubble.getRadius()), (int)(controllerBubble.getCentreX() + controllerBubble.getRadius()), (int)(controllerBubble.getCentreY()+controllerBubble.getRadius()));
						  bubbleDraw.draw(canvas);						  
					  }
					  
				    }
					else
						//for in the middle of a game
						if(paused)
					    {
							// The paused game or tutorial is drawn under a blue tint, with the
							// slider and the resume and home buttons on top.
							if(!firstStart)
						    	drawGame();
							else
							{
								//draw tutorial
								tut();					
							}
					     
						canvas.drawColor(Color.argb(100, 0, 0, 255));
						
						// paint2 draws the slider track as a rounded 10 px stroke from 250 to 850
						// design units.
						canvas.drawLine(250*scaleValX, 500*scaleValY, 850*scaleValX, 500*scaleValY, paint2);
						paint.setColor(Color.argb(255, 255, 255,255));
						canvas.drawCircle(slider.getCentreX(),slider.getCentreY() , 40*scaleVal, paint);
						
						paint.setColor(Color.argb(255, 255, 255,255));
						paint.setTextSize(60*scaleVal);
						canvas.drawText("Paddle Rotate Sensitivity  " + slider.getPercent() + "%", 110*scaleValX, 400*scaleValY, paint);
						
						paint.setColor(Color.argb(255, 255, 255,255));
						paint.setTextSize(40*scaleVal);
						canvas.drawText("10%", 120*scaleValX, 510*scaleValY, paint);
						canvas.drawText("100%", 900*scaleValX, 510*scaleValY, paint);
						
						  if(resumeHit && !buttonRelease)
						  {				
							  resume.setBounds(Resume.leftHit, Resume.topHit, Resume.rightHit, Resume.botHit);
							  resume.draw(canvas);
						  }
							  
						  if(homeHit && !buttonRelease)
						  {
							  home.setBounds(Home2.leftHit, Home2.topHit, Home2.rightHit, Home2.botHit);
							  home.draw(canvas);
						  }
							  
						  if((!homeHit || (homeHit && buttonRelease)))
						  {
							  home.setBounds(Home2.left, Home2.top, Home2.right, Home2.bot);
							  home.draw(canvas);
						  }
						  
						  if((!resumeHit || (resumeHit && buttonRelease)))
						  {
							  resume.setBounds(Resume.left, Resume.top, Resume.right, Resume.bot);
							  resume.draw(canvas);
						  }
					    }
					    else
					    	if(settingsMenu)
					    	{
					    		
					    		//draw settings screen
					    		canvas.drawColor(Color.argb(255, 255, 255,255));
					    		
					    		// Only the tutorial button has a pressed look; the sounds and
					    		// vibration images are drawn at fixed bounds.
					    		if(tutHit && !buttonRelease)
								{	  
					    			tut.setBounds(Tut.leftHit, Tut.topHit, Tut.rightHit, Tut.botHit);
					    			tut.draw(canvas);
								} 
					    		
					    		sounds.setBounds(Sounds.left, Sounds.top, Sounds.right, Sounds.bot);
					    		sounds.draw(canvas);
					    		
					    		vibration.setBounds(Vibration.left, Vibration.top, Vibration.right, Vibration.bot);
					    		vibration.draw(canvas);
					    		
					    		if(!tutHit || (tutHit && buttonRelease))
								{
									//draw buttons
					    			tut.setBounds(Tut.left, Tut.top, Tut.right, Tut.bot);
					    			tut.draw(canvas);
								}
					    		
					    		// Each toggle track is two grey circles joined by a rectangle, a
					    		// pill 200*scaleVal wide centred at 750*scaleValX; the white knob
					    		// at buttonX or vButtonX slides along it.
					    		paint.setColor(Color.argb(255, 100, 100,100));				
								canvas.drawCircle(750*scaleValX - 50*scaleVal, 350*scaleValY, 50*scaleVal, paint);	
								canvas.drawCircle(750*scaleValX + 50*scaleVal, 350*scaleValY, 50*scaleVal, paint);			
								canvas.drawRect(750*scaleValX - 50*scaleVal, 350*scaleValY - 50*scaleVal, 750*scaleValX + 50*scaleVal, 350*scaleValY+50*scaleVal, paint);
								
														
								paint.setColor(Color.argb(255, 255, 255,255));
								canvas.drawCircle(buttonX, 350*scaleValY, 40*scaleVal, paint);
								
								paint.setTextSize(50*scaleVal);
								// "On" is written right of centre while the knob is on the left,
								// and "Off" left of centre while it is on the right.
								if(soundsLoc == 0)
									canvas.drawText("On", 750*scaleValX + 10*scaleVal, 365*scaleValY, paint);
								else
									canvas.drawText("Off", 750*scaleValX - 80*scaleVal, 365*scaleValY, paint);
																
								//for vibration
								paint.setColor(Color.argb(255, 100, 100,100));				
								canvas.drawCircle(750*scaleValX - 50*scaleVal, 750*scaleValY, 50*scaleVal, paint);	
								canvas.drawCircle(750*scaleValX + 50*scaleVal, 750*scaleValY, 50*scaleVal, paint);			
								canvas.drawRect(750*scaleValX - 50*scaleVal, 750*scaleValY - 50*scaleVal, 750*scaleValX + 50*scaleVal, 750*scaleValY+50*scaleVal, paint);
								
								
								paint.setColor(Color.argb(255, 255, 255,255));
								canvas.drawCircle(vButtonX, 750*scaleValY, 40*scaleVal, paint);
								
								if(vibrateLoc == 0)
									canvas.drawText("On", 750*scaleValX + 10*scaleVal, 765*scaleValY, paint);
								else
									canvas.drawText("Off", 750*scaleValX - 80*scaleVal, 765*scaleValY, paint);
								
					    	}
					    	else
					    		if(firstStart)
								{
									//draw tutorial
									tut();					
				
								}
								else
								{
									//draw standard game
									drawGame();
									
								}
				}
							
			} 
			
			// Posting the canvas shows the frame; each lockCanvas above is matched by this call.
			ourHolder.unlockCanvasAndPost(canvas);
			
		}
	}
	
	
	//tail effect variables
	boolean tailStart;
	/**
	 * Count of trail points in use, growing from 0 to 5 and then held there.
	 */
	int trailLength;
	long lastTailUpdate;
	float ballSpeed;
	
	//draw the glowing trail behind the ball
	public void drawTail()
	{
		// Samples the ball into the trail on a timer and draws the glow on every call.
		ballSpeed = ball.getVelocity();
		
		// Samples are taken at most once per 20 ms, so the spacing of trail points does not shrink
		// at high frame rates.
		if(System.currentTimeMillis() - lastTailUpdate>20)
		{
			lastTailUpdate = System.currentTimeMillis();
			
			endPointX = ball.centreX();
			endPointY = ball.centreY();
			
			float xPercentage = 0;
			float yPercentage = 0;
			
			float distance = (float) Math.sqrt(Math.pow((endPointX - startPointX), 2) + Math.pow((endPointY - startPointY), 2));
			
			xPercentage = (endPointX - startPointX)/distance;
			yPercentage = (endPointY - startPointY)/distance;
			
			//determine whether this is the start of ball movement or continuing
			if(tailStart == false)
			{
				tailStart = true;
				startPointX = ball.centreX();
				startPointY = ball.centreY();
			}
			else
			{
				// startPoint is dragged behind the ball so it stays at most threshVal away, e.g.
				// with threshVal 200 and a 260 px gap it moves 60 px toward the ball.
				if(distance > threshVal)
				{
					//go ball distance - threshhold
					startPointX += (distance - threshVal) * xPercentage;
					startPointY += (distance - threshVal) * yPercentage;
				}
			}
			
			//shrink all trails	
			for(int i = 0; i < trailLength; i++)
			{
				// Existing points are updated before the newest is written, so the new point
				// starts at full size.
				trail[i].updateRadius();
			}
			
			// After a loss new points get radius 0, so the trail fades out.
			if(!gameOver)
			{
				//add new trail to end
				trail[trailLength].updateCentreX(ball.centreX());
				trail[trailLength].updateCentreY(ball.centreY());
				trail[trailLength].radius = 50*scaleVal;
			}
			else
			{
				//add new trail to end
				trail[trailLength].updateCentreX(ball.centreX());
				trail[trailLength].updateCentreY(ball.centreY());
				trail[trailLength].radius = 0;
			}
			
			// Once five points exist, the newest, written at index 5, is shifted down with the
			// rest and index 0 is dropped; before that the count just grows.
			if(trailLength > 4)
			{
				//remove first trail and shift all others
				for(int i = 0; i < trailLength; i++)
				{
					//update next trail to this one
					trail[i].centreX = trail[i+1].centreX;
					trail[i].centreY = trail[i+1].centreY;
					trail[i].radius = trail[i+1].radius;			
				}
			}
			else
			{
				//start increase trail length
				trailLength++;
			}
		}	
		
		paint.setColor(Color.argb(210, 210, 210, 210));
		
		// The glow is drawn only once play has started; sampling above still runs before that.
		if(gameStart)
		{
			for(int i = 0; i < trailLength; i++)
			{
				// The outer halo is 40 px larger in radius than each point and disappears after a
				// loss.
				float rPlus = trail[i].getRadius()+40;
				
				if(gameOver)
					rPlus = 0;
				
				ballGlowOuter.setBounds((int)(trail[i].getCentreX() - rPlus), (int)(trail[i].getCentreY() - rPlus), (int)(trail[i].getCentreX() + rPlus), (int)(trail[i].getCentreY() + rPlus));
				ballGlowOuter.draw(canvas);
			}
			
			for(int i = 0; i < trailLength; i++)
			{
				ballGlow.setBounds((int)(trail[i].getCentreX() - trail[i].getRadius()), (int)(trail[i].getCentreY() - trail[i].getRadius()), (int)(trail[i].getCentreX() + trail[i].getRadius()), (int)(trail[i].getCentreY() + trail[i].getRadius()));
				ballGlow.draw(canvas);
			}
		}
	}
	
	/**
	 * Targets of the two title bubbles, set on the first call of title_animate().
	 */
	float endLocX1, endLocY1, endLocX2, endLocY2;
	
	public void title_animate()
	{
		// First call only: give both title bubbles a 300*scaleVal radius, start one off the left
		// edge at two thirds height and one past the bottom-right corner, and work out their
		// targets and speeds.
		if(!firstCheck)
		{
			//puts the bubbles at corners
			titleBubbles[0].radius = 300*scaleVal;
			titleBubbles[1].radius = 300*scaleVal;
			
			titleBubbles[0].centreX = -titleBubbles[0].radius;
			titleBubbles[0].centreY = (screenY*2)/3;
			
			titleBubbles[1].centreX = screenX + titleBubbles[1].radius;
			titleBubbles[1].centreY = screenY + titleBubbles[1].radius;
			
			//determine where the steps are to move the bubble
			endLocX1 = screenX/3;
			endLocY1 = screenY/4;
			
			endLocX2 = (screenX*3)/5;
			endLocY2 = (screenY*3)/7;
			
			//calculate the step length
			//x - 2 seconds duration
			step1X = Math.abs(endLocX1 - titleBubbles[0].centreX)/2;
			//y - 2 seconds duration
			step1Y = Math.abs(endLocY1 - titleBubbles[0].centreY)/2;
			
			//bubble2
			step2X = Math.abs(endLocX2 - titleBubbles[1].centreX)/2;
			// Each speed is half the distance, applied as speed/fps per frame, so each axis takes
			// about two seconds; e.g. on 1080x1920 the first bubble moves from x -300 to 360 at
			// 330 px/s and from y 1280 to 480 at 400 px/s.
			step2Y = Math.abs(endLocY2 - titleBubbles[1].centreY)/2;
			
			firstCheck = true;
			// The wobble shares its state with the gameplay wobble and takes its amplitude from
			// the current game bubble, so initialise() must have built the bubbles first.
			stopTime = 200;
			//reset interval logic
			oscillateDist = bubble[bubbleIndex].getRadius()/3;
			anStart = System.currentTimeMillis();
		}
		
		//bubble 1
		if(titleBubbles[0].centreX < endLocX1)
		{
				titleBubbles[0].centreX += (step1X/fps);
		}
		else
		{
			b0XCompleted = true;
			// Each axis snaps to its target once reached and marks itself done, removing any
			// overshoot from the last step.
			titleBubbles[0].centreX = endLocX1;
		}
		
		if(titleBubbles[0].centreY > endLocY1)
		{
			titleBubbles[0].centreY -= (step1Y/fps);
		}
		else
		{
			b0YCompleted = true;
			titleBubbles[0].centreY = endLocY1;
		}
		
		//bubble 2
		if(titleBubbles[1].centreX > endLocX2)
		{
				titleBubbles[1].centreX -= (step2X/fps);
		}
		else
		{
			b1XCompleted = true;
			titleBubbles[1].centreX = endLocX2;
		}
		
		if(titleBubbles[1].centreY > endLocY2)
		{
			titleBubbles[1].centreY -= (step2Y/fps);
		}
		else
		{
			b1YCompleted = true;
			titleBubbles[1].centreY = endLocY2;
		}
		
		// The wobble starts only after all four axes have arrived.
		if(b0XCompleted && b0YCompleted && b1XCompleted && b1YCompleted)
		{
			//prepare to animate
			bubbleAnimate = true;
		}
		
		//draw words
		  bubbleName.setBounds((int)titleBubbles[0].getCentreX() - (int)(250*scaleVal) - (int)alterDistHome, (int)titleBubbles[0].getCentreY() - (int)(65*scaleVal) + (int)alterDistHome, (int)titleBubbles[0].getCentreX() + (int)(250*scaleVal) + (int)alterDistHome, (int)titleBubbles[0].getCentreY() + (int)(65*scaleVal)- (int)alterDistHome);
	      bubbleName.draw(canvas);
	      
	      bashName.setBounds((int)titleBubbles[1].getCentreX() - (int)(200*scaleVal) - (int)alterDistHome, (int)titleBubbles[1].getCentreY() - (int)(55*scaleVal) + (int)alterDistHome, (int)titleBubbles[1].getCentreX() + (int)(200*scaleVal) + (int)alterDistHome, (int)titleBubbles[1].getCentreY() + (int)(55*scaleVal)- (int)alterDistHome);
		  bashName.draw(canvas);
		  
		  bubbleDraw.setBounds((int)titleBubbles[0].getCentreX() - (int)titleBubbles[0].getRadius() - (int)alterDistHome, (int)titleBubbles[0].getCentreY() - (int)titleBubbles[0].getRadius() + (int)alterDistHome, (int)titleBubbles[0].getCentreX() + (int)titleBubbles[0].getRadius() +(int) alterDistHome, (int)titleBubbles[0].getCentreY() + (int)titleBubbles[0].getRadius() - (int)alterDistHome);
		  bubbleDraw.draw(canvas);
		  
		  bubbleDraw.setBounds((int)titleBubbles[1].getCentreX() - (int)titleBubbles[1].getRadius() - (int)alterDistHome, (int)titleBubbles[1].getCentreY() - (int)titleBubbles[1].getRadius() + (int)alterDistHome, (int)titleBubbles[1].getCentreX() + (int)titleBubbles[1].getRadius() +(int) alterDistHome, (int)titleBubbles[1].getCentreY() + (int)titleBubbles[1].getRadius() - (int)alterDistHome);
		  bubbleDraw.draw(canvas);
		  
		  if(bubbleAnimate)
		  {
			   if (System.currentTimeMillis() - anStart > stopTime) 
			   {
				   oscillateDist /= 2;
				   anStart = System.currentTimeMillis();
			   }

			   else
			   {
				   if (halfWay == false) 
				   {
					   //move the dot up
					   alterDistHome = (1 - ((System.currentTimeMillis() - anStart) / stopTime))* oscillateDist;
				   } 
				   else
				   {
					   //move the dot down
					   alterDistHome = ((System.currentTimeMillis() - anStart) / stopTime)* oscillateDist;
				   }
			   }
			   
			   if(oscillateDist < 1)
			   {
				   alterDistHome = 0;
				   //reset the dot
				   bubbleAnimate = false;
				   halfWay = false;
				   // Clearing firstAnimate hands draw() over to the home screen for good.
				   firstAnimate = false;
			   }
		  }

	}
	
	public void drawGame()
	{
		paint.setColor(Color.argb(150, 0, 0, 0));	
		
		// The paddle is drawn faint orange after a hit and solid pink while ready to hit.
		if(!showPaddle)
			paint.setColor(Color.argb(100, 255, 100, 0));
		else
			paint.setColor(Color.argb(255, 255, 100, 150));
		
		drawPaddle();
		
		if(!showPaddle)
			paint.setColor(Color.argb(150, 0, 0, 0));	

		//draw trail
		drawTail();
		
		// The calibrate and pause icons and the score box are hidden on the end screen.
		if(!gameOver)
		{			
			//draw calibrate button
			calibrate.setBounds((int)(screenX-(100*scaleVal)), (int)(20*scaleVal), (int)(screenX-(20*scaleVal)), (int)(100*scaleVal));
			calibrate.draw(canvas);
			
			//draw pause button
			pause.setBounds((int)(20*scaleVal), (int)(20*scaleVal), (int)(100*scaleVal), (int)(100*scaleVal));
			pause.draw(canvas);
			
			//draw score block
			paint.setColor(Color.argb(100, 255, 255, 255));	
			canvas.drawRect((int) (200 * scaleVal), 0, (int) (780 * scaleVal),(int)(110*scaleVal), paint);
			
			paint.setColor(Color.argb(255, 0, 255, 0));
			paint.setTextSize(70*scaleVal);
			canvas.drawText("" + score, 210 * scaleVal, 80 * scaleVal, paint);
		}
		
		ballDistance = ball.distanceTravelled();
		
		
		paint.setColor(Color.argb(150, 255, 255, 255));
		
		if(t>(numLasers - 2))
			t=0;
		else
			t++;
		
		//draw the bubbles
		for(int i = 0; i<numBubbles; i++)
		{
			// Bubbles hidden through displayFlag are skipped here; the wobbling one is drawn
			// separately below.
			if(bubble[i].displayBubble() == true)
			{
				  bubbleDraw.setBounds((int)bubble[i].getCentreX()-(int)bubble[i].getRadius(), (int)bubble[i].getCentreY()-(int)bubble[i].getRadius(), (int)bubble[i].getCentreX() + (int)bubble[i].getRadius(), (int)bubble[i].getCentreY()+(int)bubble[i].getRadius());
				  bubbleDraw.draw(canvas);
			}
		}
		
		//animate final bubble
		if(bubbleAnimate)
		{
			  // The bubble widens by alterDist on each side and gets shorter by the same amount,
			  // e.g. radius 120 with alterDist 20 gives a 280 by 200 box.
			  bubbleDraw.setBounds((int)bubble[bubbleIndex].getCentreX() - (int)bubble[bubbleIndex].getRadius() - (int)alterDist, (int)bubble[bubbleIndex].getCentreY() - (int)bubble[bubbleIndex].getRadius() + (int)alterDist, (int)bubble[bubbleIndex].getCentreX() + (int)bubble[bubbleIndex].getRadius() +(int) alterDist, (int)bubble[bubbleIndex].getCentreY() + (int)bubble[bubbleIndex].getRadius() - (int)alterDist);
			  bubbleDraw.draw(canvas);
		}
		
		//draw the walls
		for(int i = 0; i < numLasers; i++)
		{
			if(wall[i].displayLaser())
			{
				 // Each wall is drawn rotated about its centre, and save/restore keeps that
				 // rotation off later drawing.
				 canvas.save();
				 canvas.rotate(wall[i].rotationAngle(), wall[i].centreX(), wall[i].centreY());
				 laser.setBounds((int)wall[i].getRect().left,(int) wall[i].getRect().top, (int)wall[i].getRect().right, (int)wall[i].getRect().bottom);
				 laser.draw(canvas);
				 canvas.restore();
			}
		}
		
		paint.setColor(Color.argb(255, 255,200,100));
		
		// During play the ball has a glow 130*scaleVal across; after a loss it is drawn cyan
		// without the glow.
		if(!gameOver)
		{
			//draw the ball
			ballGlow.setBounds((int)(ball.centreX() - (scaleVal*65)), (int)(ball.centreY() - (scaleVal*65)), (int)(ball.centreX() + (scaleVal*65)), (int)(ball.centreY() + (scaleVal*65)));
			ballGlow.draw(canvas);
		}
		else
		{
			paint.setColor(Color.argb(255, 0, 255,255));
		}
		
		canvas.drawCircle(ball.centreX(), ball.centreY(), ball.ballRadius(), paint);
		
		// The water streams are drawn as faint cyan circles.
		paint.setColor(Color.argb(40, 0, 255,255));
		
		//draw water
		for(int i = 0; i < waterIndex; i++)
		{	
			canvas.drawCircle(water[i].centreX, water[i].centreY, water[i].radius, paint);
		}
		// The source droplet at waterIndex is drawn too, so entries 0 through waterIndex all
		// appear.
		canvas.drawCircle(water[waterIndex].centreX, water[waterIndex].centreY,water[waterIndex].radius, paint);
		
		for(int i = 0; i < waterIndex; i++)
		{	
			canvas.drawCircle(waterR[i].centreX, waterR[i].centreY, waterR[i].radius, paint);
		}
		canvas.drawCircle(waterR[waterIndex].centreX, waterR[waterIndex].centreY, waterR[waterIndex].radius, paint);
		
		
	}
	
	/**
	 * fMin and fWidth set how far a droplet moves each tick, 10 to 20 px at scale 1.
	 */
	float rStep = 1, fStep = 1, riseStep = 0, fallStep = 0, rWidth = 15, fWidth = 10, fMin = 10;
	
	//water transition
	float radMin = 5, wMinRad = 5, wMinRadWidth = 5, radMax = 25, wMaxRad = 15, wMaxRadWidth = 10, wMaxRadius = 0;
	/**
	 * rising and falling drive the source droplet's pulse; wStarted becomes true once the streams
	 * reach full length.
	 */
	boolean rising = true, falling = false, wStarted = false; 
	
	public void updateWater()
	{
		// Acts at most once per 20 ms, about 50 ticks a second, so the several calls per frame
		// from run() and update() add no speed.
		if(System.currentTimeMillis() - lastWaterUpdate>20)
		{
			lastWaterUpdate = System.currentTimeMillis();
			
			//for bubble steps
			if(waterStart)
			{
				// At the start of each pulse both source droplets get a radius of 5 to 10 px and
				// the left-moving stream's source is put at the right edge.
				water[waterIndex].radius = wMinRad + Math.round(random.nextFloat() * wMinRadWidth);
				waterR[waterIndex].radius = wMinRad + Math.round(random.nextFloat() * wMinRadWidth);
				
				waterR[waterIndex].centreX = screenX;
				
				wMaxRadius = wMaxRad + Math.round(random.nextFloat() * wMaxRadWidth);
				
				riseStep = rStep + Math.round(random.nextFloat() * rWidth);
				fallStep = fStep + Math.round(random.nextFloat() * fWidth);
				wStep = riseStep;
				
				waterStart = false;
			}
			
			// Each droplet takes the state of the one behind it and drops a further 10 to 20
			// scaled px, so droplets travel from the source toward index 0.
			for(int i = 0; i < waterIndex; i++)
			{
				water[i].centreX = water[i+1].centreX;
				water[i].centreY = water[i+1].centreY;
				water[i].radius = water[i+1].radius;
				//increment
				water[i].centreY = water[i].centreY + (fMin*scaleVal) + Math.round(random.nextFloat() * fWidth*scaleVal);
				
				waterR[i].centreX = waterR[i+1].centreX;
				waterR[i].centreY = waterR[i+1].centreY;
				waterR[i].radius = waterR[i+1].radius;
				//increment
				waterR[i].centreY = waterR[i].centreY + (fMin*scaleVal) + Math.round(random.nextFloat() * fWidth*scaleVal);
				
				
				// At the bottom a droplet is held at screenY and slides right 10 to 20 scaled px
				// per tick; the waterR stream slides left instead.
				if(water[i].centreY >= screenY)
				{
					water[i].centreX = water[i].centreX + (fMin*scaleVal) + Math.round(random.nextFloat() * fWidth*scaleVal);
					water[i].centreY = screenY;
					
					//shrink
					if(water[i].radius > 15*scaleVal)
						water[i].radius -=1;
					else
					{
						if(water[i].radius < 15*scaleVal)
							water[i].radius +=1;
					}
				}

				if(waterR[i].centreY >= screenY)
				{
					//move left
					waterR[i].centreX = waterR[i].centreX - ((fMin*scaleVal) + Math.round(random.nextFloat() * fWidth*scaleVal));
					waterR[i].centreY = screenY;
					
					//shrink
					if(waterR[i].radius > 15*scaleVal)
						waterR[i].radius -=1;
					else
					{
						if(waterR[i].radius < 15*scaleVal)
							waterR[i].radius +=1;
					}
				}
				
				
				// The radius is then re-picked each tick as 15 to 25 scaled px, so droplet sizes
				// flicker.
				water[i].radius = (15 * scaleVal) + Math.round(random.nextFloat() * 10*scaleVal);
				waterR[i].radius = (15 * scaleVal) + Math.round(random.nextFloat() * 10*scaleVal);

			}
			
			// The source droplet swells by 1 px per tick up to radMax (25) and shrinks back to
			// radMin (5), where a new pulse begins; a fall from 25 to 5 takes 20 ticks, about 0.4
			// s.
			if(rising)
			{
				water[waterIndex].radius += 1;
				waterR[waterIndex].radius += 1;
			}
			else
			{
				water[waterIndex].radius -= 1;
				waterR[waterIndex].radius -= 1;
			}
			
			if(water[waterIndex].radius >= radMax)
			{
				falling = true;
				rising = false;
				
				wStep = fallStep;
				
				
			}	
			
			if(water[waterIndex].radius <= radMin)
			{
				falling = false;
				rising = true;
				
				waterStart = true;
			}
			
			if(waterIndex < (screenY/3) && waterIndex < numWater - 1)
				waterIndex++;
			else
				wStarted = true;
		}
		
	}
	
	/**
	 * Stroke paint for the slider track: round caps, 10 px wide, anti-aliased.
	 */
	Paint paint2 = new Paint()
	{
		{
		this.setStyle(Paint.Style.STROKE);
		this.setStrokeCap(Paint.Cap.ROUND);
		this.setStrokeWidth(10);
		this.setAntiAlias(true);
		}
	};
	
	/**
	 * buttonHit marks a tutorial target as reached and buttonTime when it was last reached;
	 * startTime is the press time shared by the menu buttons.
	 */
	boolean buttonHit = false;
	long buttonTime = 0, startTime = 0;
	boolean moveSlider = false, prevScreenTouched = false;
	/**
	 * Boxes for the end screen (PlayAgain, Home), pause screen (Resume, Home2) and settings (Tut,
	 * Sounds, Vibration), built in the constructor.
	 */
	Button PlayAgain, Home, Resume, Home2,Tut, Sounds, Vibration;
	
	/**
	 * step is the tutorial page, 0 to 3; phoneIndex picks one of eight phone frames.
	 */
	int step = 0,t = 0,phoneIndex = 0;
	long lastUpdate = 0;
	Drawable phone;
	
	//tut function
	public void tut() throws IOException
	{
		// Runs from draw(), so the tutorial advances once per drawn frame: step 0 asks for the
		// paddle to be dragged into a box, step 1 shows tilting, step 2 shows the calibrate icon,
		// and step 3 hands over to the real pre-start screen.
		if(step == 0)
		{
		  //draw buttons
		   if(!buttonHit && paddle[0].getRect().left > 300*scaleValX && paddle[0].getRect().right < 780*scaleValX && paddle[0].getRect().top > 450*scaleValY && paddle[0].getRect().bottom< 700*scaleValY)
	        {
			    // The box turns green once the whole paddle rectangle sits inside it; buttonHit
			    // then stays set even if the paddle leaves.
			    paint.setColor(Color.argb(200, 0, 255, 0));
	        	buttonTime = System.currentTimeMillis();
	        	buttonHit = true;
	        }
		   else{
			   paint.setColor(Color.argb(100, 255, 255, 255));
		   }
		   
		   if(buttonHit == true){
			   paint.setColor(Color.argb(200, 0, 255, 0));
		
		       // One second later step 1 begins and the paddle's level tilt is recalibrated.
		       if (System.currentTimeMillis()-buttonTime > 1000){
		       	step = 1;
		          buttonHit = false;
		          paddle[0].updatePitchCal(pitch);
		      }
		     
		   }
		   canvas.drawRect((int)(300*scaleValX), (int) (450*scaleValY), (int)(780*scaleValX), (int) (700*scaleValY), paint);
		   paint.setColor(Color.argb(150, 0, 0, 0));
		   paint.setTextSize(40*scaleVal);
		   canvas.drawText("Drag here",(430*scaleValX), (550*scaleValY), paint);
		   canvas.drawText("to continue",(430*scaleValX), (600*scaleValY), paint);
		   
		  //draw the paddle
		   canvas.drawRect(paddle[0].getRect(), paint);
		  
		  // animate the finger
		  fingerWidth = 200*scaleVal;
		  fingerHeight = 500*scaleVal;
		  fingerCentreX = screenX/2;
		  
		  // The finger image is drawn rotated 200 degrees about its centre, and restore() undoes
		  // that afterwards.
		  canvas.save();
		  canvas.rotate(200, fingerCentreX, fingerCentreY);
	
		  // The finger climbs 200*scaleValY px/s and jumps back to three quarters height once
		  // above three fifths, looping the drag hint.
		  fingerCentreY -= (200*scaleValY)/fps;
		  
		  if(fingerCentreY < 3 * (screenY/5))
		  {
			  fingerCentreY = screenY - (screenY/4);
		  }
		  
		  finger.setBounds((int)(fingerCentreX - (fingerWidth/2)), (int)(fingerCentreY- (fingerHeight/2)), (int)(fingerCentreX + (fingerWidth/2)), (int)(fingerCentreY + (fingerHeight/2)));
		  finger.draw(canvas);
		  
		   canvas.restore();
		   
		   paint.setColor(Color.argb(255, 255, 255,255));
		   paint.setTextSize(60*scaleVal);
		   canvas.drawText("Drag finger anywhere on screen", (scaleValX*100), (200*scaleValY), paint);
		   canvas.drawText("to move paddle", (scaleValX*100), (300*scaleValY), paint);
		}
		else
		{
			if(step == 1)
			{
			  //draw tilt text
			  paint.setColor(Color.argb(255, 255, 255,255));
			  paint.setTextSize(60*scaleVal);
			  canvas.drawText("Tilt device forwards and backwards", (80*scaleValX), (100*scaleValY), paint);
			  canvas.drawText("to rotate paddle", (80*scaleValX), (200*scaleValY), paint);
			  
			  //advance the phone animation frame every 170 ms
			  if(System.currentTimeMillis()-lastUpdate>170)
			  {
				  lastUpdate = System.currentTimeMillis();
				  // The phone frame advances every 170 ms through phone0 to phone7, so one loop of
				  // the tilt animation lasts about 1.36 s.
				  phoneIndex++;
				  
				  if(phoneIndex > 7)
					  phoneIndex = 0;
			  }
			  //load phone image
				String imageName = "phone" + phoneIndex;

				String Package_name = getContext().getPackageName();

				// The frame's drawable is looked up by name and loaded on every drawn frame.
				int id = getResources().getIdentifier(imageName, "drawable", Package_name);
				
				phone = ResourcesCompat.getDrawable(getResources(), id, null);
				phone.setBounds((int)(280*scaleValX), (int)(350*scaleValY), (int)(800*scaleValX), (int)(1250*scaleValY));
				phone.draw(canvas);
				
				paint.setColor(Color.argb(150, 0, 0, 0));
				//draw the paddle
				paddle[numPaddle].update(screenX/2, (screenY-(150)*scaleVal));
				// The paddle is held at bottom centre so only its tilt rotation changes.
				drawPaddle();
			  // Holding inside the "Got it" box keeps refreshing buttonTime, so step 2 starts one
			  // second after the finger was last there.
			  if(screenTouched && screenTouchX >300*scaleValX && screenTouchX < 780*scaleValX && screenTouchY >1400*scaleValY && screenTouchY <1600*scaleValY)
		      {
			      paint.setColor(Color.argb(200, 0, 255, 0));
			      buttonTime = System.currentTimeMillis();
			      buttonHit = true;
		      }
			  else{
				   paint.setColor(Color.argb(100, 255, 255, 255));
			  }
			   
			   if(buttonHit == true){
				   paint.setColor(Color.argb(200, 0, 255, 0));
				
			       if (System.currentTimeMillis()-buttonTime > 1000){		    
			          step = 2;
			      }
			   }
			   canvas.drawRect((int)(300*scaleValX), (int) (1400*scaleValY), (int)(780*scaleValX), (int) (1600*scaleValY), paint);
			   paint.setColor(Color.argb(150, 0, 0, 0));
			   paint.setTextSize(60*scaleVal);
			   canvas.drawText("Got it",(450*scaleValX), (1520*scaleValY), paint);
			   
			}
			else
			{
				// Step 2: the pause icon works here too, and tapping the calibrate icon stores the
				// level tilt and moves on to step 3.
				if(step ==2)
				{
					//draw calibrate button
					calibrate.setBounds((int)(screenX-(100*scaleVal)), (int)(20*scaleVal), (int)(screenX-(20*scaleVal)), (int)(100*scaleVal));
					calibrate.draw(canvas);
					
					//draw pause button
					pause.setBounds((int)(20*scaleVal), (int)(20*scaleVal), (int)(100*scaleVal), (int)(100*scaleVal));
					pause.draw(canvas);
					
					//draw text to show calibrate location and function
					paint.setColor(Color.argb(255, 255, 255,255));
					paint.setTextSize(60*scaleVal);
					canvas.drawText("Touch top right icon to calibrate.", (scaleValX*100), (300*scaleValY), paint);
					canvas.drawText("Paddle resting position", (scaleValX*100), (700*scaleValY), paint);
					canvas.drawText("may drift during gameplay.", (scaleValX*100), (800*scaleValY), paint);
					
					paint.setColor(Color.argb(150, 0, 0, 0));
					//draw the paddle
					paddle[numPaddle].update(screenX/2, (screenY-(150)*scaleVal));
					drawPaddle();
					
					check_pause();
					//check for calibrate
					if(screenTouched && screenTouchX < screenX-(scaleVal*20)&& screenTouchX > screenX-(scaleVal*100) && screenTouchY < (scaleVal*100) && screenTouchY > (scaleVal*20))
					{
						paddle[0].updatePitchCal(pitch);
						
						//move next step
						step = 3;
					}
					
				}	
				else
				{
					// Step 3 runs the real gameStart(), so tapping the start bubble both begins
					// play and ends the tutorial.
					if(step == 3)
					{
						//direct to game startup
						gameStart();
						
						//draw the game
						drawGame();
						
						paint.setColor(Color.argb(255, 255, 255,255));
						paint.setTextSize(60*scaleVal);
						// Hints sit halfway between the start bubble and the paddle, and halfway
						// between the next bubble and the start bubble, so they follow the layout.
						float textLoc = bubble[bubbleIndex].getCentreY() + (((paddle[paddleIndex].getRect().centerY()) - bubble[bubbleIndex].getCentreY())/2);
						canvas.drawText("Tap bubble to start", (scaleValX*100), textLoc, paint);
						
						float textLoc2 = bubble[nextBubbleIndex].getCentreY() + (((bubble[bubbleIndex].getCentreY()) - bubble[nextBubbleIndex].getCentreY())/2);
						
						canvas.drawText("Use paddle to get ball to next bubble.", (50*scaleValX), textLoc2, paint);
						canvas.drawText("More swipe speed = more ball speed.", (50*scaleValX), (80*scaleVal) + textLoc2, paint);
					}
				}
			}
		}
	}
	
	public void drawPaddle()
	{
		 //draw the paddle
		for(int i = 0; i<=numPaddle; i++)
		{
			// Each paddle is drawn rotated by its current angle about the point getWidth() right
			// and getHeight() down from its rectangle's top-left corner.
			canvas.save();
			canvas.rotate(paddle[i].getRectAngle(fps), paddle[i].getRect().left + paddle[i].getWidth(), paddle[i].getRect().top + paddle[i].getHeight());
			canvas.drawRect(paddle[i].getRect(), paint);
			canvas.restore();
		}
	}
	
	public void check_pause()
	{
		 //check to see if the pause button has been pressed
		   if (screenTouched && (screenTouchX >( 20*scaleVal) && (screenTouchY >( 20 * scaleVal)))){
		   
			   // The pause box runs from 20 to 100 scaled px from the top-left corner, where
			   // drawGame() draws the icon; a touch there only sets paused, and leaving the pause
			   // state is handled by the pause screen.
			   if((screenTouchX < ( 100*scaleVal)) && (screenTouchY < (100 * scaleVal))){
		          paused = true;
		   }
		   }
	}
	
	public void check_buttons() throws IOException

	{
		  // Pause screen input. A fresh press on home or resume starts a timed press; after 200 ms
		  // home returns to the menu with a new round and resume unpauses.
		  if(homeHit)
		  {
			  // Presses are timed from startTime; between 100 and 200 ms the button is drawn
			  // released again.
			  if(System.currentTimeMillis() - startTime > 100 && System.currentTimeMillis() - startTime < 200)
			  {
				  buttonRelease = true;
			  }
			  else
			  {
				  if(System.currentTimeMillis() - startTime > 200)
				  {
					  
					  homeHit = false;
					  homeScreen = true;
					  paused = false;
					  gameStart = false;
					  
					  //start the game
					  initialise();
				  }
			  }

		  }
		  else
		  {
			  if(resumeHit)
			  {
				  if(System.currentTimeMillis() - startTime > 100 && System.currentTimeMillis() - startTime < 200)
				  {
					  buttonRelease = true;
				  }
				  else
				  {
					  if(System.currentTimeMillis() - startTime > 200)
					  {
						  
						  resumeHit = false;
						  paused = false;
					  }
				  }
				  
			  }
			  else
			  {
				  // A press counts only on the frame the finger comes down (screenTouched now,
				  // prevScreenTouched not), so a finger still down from the pause icon cannot
				  // trigger a button.
				  if(screenTouched && !prevScreenTouched && Home2.isTouched(screenTouchX, screenTouchY))
				  {
					  homeHit = true;
					  buttonRelease = false; 
					  startTime = System.currentTimeMillis();
					  play_hit();
				  }
				  else
				  {
					  if(screenTouched && !prevScreenTouched && Resume.isTouched(screenTouchX, screenTouchY))
					  {
						  resumeHit = true;
						  buttonRelease = false; 
						  startTime = System.currentTimeMillis(); 
						  play_hit();
					  }
					  else
					  {
						  // prevScreenTouched is refreshed here only on frames where no button
						  // fired.
						  if(screenTouched)
							  prevScreenTouched = true;
						  else
							  prevScreenTouched = false;
					  }
				  }
			  }
		  }
		  
		  //slider checks
		  if(screenTouched && screenTouchX > slider.getCentreX() - slider.getRadius() && screenTouchY > slider.getCentreY()-slider.getRadius() && screenTouchX < slider.getCentreX() + slider.getRadius() && screenTouchY < slider.getCentreY()+slider.getRadius())
		  {
			  //move slider to finger
			  if(!moveSlider)
			  {
				  // A drag starts only when the touch lands within a square of the knob's radius
				  // around its centre; the first frame passes true.
				  slider.setPosition(screenTouchX, true);
				  moveSlider = true;
			  }
			  else
			  {
				   slider.setPosition(screenTouchX, false);
			  }
		  }
		  else
		  {
			  // Once dragging, the knob follows the finger's x even outside that square until
			  // release.
			  if(screenTouched && moveSlider)
			  {
				  slider.setPosition(screenTouchX, false);
			  }
			  else
			  {
				  // On release the knob position is saved and the new sensitivity applied to the
				  // paddle.
				  if(moveSlider)
				  {
					  moveSlider = false;
					  editor.putFloat("sliderX", slider.getCentreX());
					  editor.apply();
					  paddle[paddleIndex].setRotateSpeed(slider.getPercent());
				  }
			  }	  
		  }	    
  
	}

	
	public void checkGameOverButtons() throws IOException
	{
		  // End-screen input, timed like the pause screen: home returns to the menu and play again
		  // starts a new round, both through gameOver() after 200 ms.
		  if(homeHit)
		  {
			  if(System.currentTimeMillis() - startTime > 100 && System.currentTimeMillis() - startTime < 200)
			  {
				  buttonRelease = true;
			  }
			  else
			  {
				  if(System.currentTimeMillis() - startTime > 200)
				  {
					  
					  homeHit = false;
					  homeScreen = true;
					  gameOver = false;
					  gameStart = false;
					  firstOver = false;
					  
					  gameOver();
				  }
			  }

		  }
		  else
		  {
			  if(playAgainHit)
			  {
				  if(System.currentTimeMillis() - startTime > 100 && System.currentTimeMillis() - startTime < 200)
				  {
					  buttonRelease = true;
				  }
				  else
				  {
					  if(System.currentTimeMillis() - startTime > 200)
					  {
						  
						  playAgainHit = false;
						  gameOver = false;
						  firstOver = false;
						  
						  gameOver();
					  }
				  }
				  
			  }
			  else
			  {
				  if(screenTouched && !prevScreenTouched && Home.isTouched(screenTouchX, screenTouchY))
				  {
					  homeHit = true;
					  buttonRelease = false; 
					  startTime = System.currentTimeMillis();
					  play_hit();
				  }
				  else
				  {
					  if(screenTouched && !prevScreenTouched && PlayAgain.isTouched(screenTouchX, screenTouchY))
					  {
						  playAgainHit = true;
						  buttonRelease = false; 
						  startTime = System.currentTimeMillis(); 
						  play_hit();
					  }
					  else
					  {
						  if(screenTouched)
							  prevScreenTouched = true;
						  else
							  prevScreenTouched = false;
					  }
				  }
			  }
		  }
	}
	
	public void check_settings_buttons() throws IOException
	{		
		  // Settings input. A tap on a toggle knob animates it for 200 ms and then flips and saves
		  // that setting; a tap on the tutorial button reopens the tutorial after 200 ms.
		  if(tutHit)
		  {
			  if(System.currentTimeMillis() - startTime > 200)
			  {
				  tutHit = false;
				  
				  settingsMenu = false;
				  // homeScreen is already false, so with settingsMenu cleared and firstStart set,
				  // run() and draw() go to the tutorial; isFirstStart in preferences is not
				  // changed.
				  firstStart = true;
			  }		
		  }
		  else
		  {
			  if(soundHit)
			  {
				  if(System.currentTimeMillis() - startTime > 200)
				  {
					  soundHit = false;
					  
					  if(soundsLoc  == 0)
					  {
						  soundsLoc = 1;
						  editor.putBoolean("isSoundsOn", false);
						  editor.apply();
						  soundsOn = false;
						  
						  //complete the animation
						  buttonX = 750*scaleValX + 50*scaleVal;
					  }
					  else{
						  soundsLoc = 0;
						  editor.putBoolean("isSoundsOn", true);
						  editor.apply();
						  soundsOn = true;
						  
						  // The hit sound plays after soundsOn is set, so switching sound on is
						  // heard at once.
						  play_hit();
						  
						  buttonX = 750*scaleValX - 50*scaleVal;
					  }
				  }	
				  else
				  {
					  //slide the toggle across
					  if(soundsLoc == 0)
					  {
						  // The knob slides 100*scaleVal over 200 ms, e.g. at scale 1 from 700 to
						  // 750 after 100 ms, then snaps to 800 when the flip happens.
						  buttonX = (750*scaleValX - 50*scaleVal) + 100*scaleVal * (System.currentTimeMillis() - startTime)/200f;
					  }
					  else{
						  buttonX = (750*scaleValX + 50*scaleVal) - 100*scaleVal * (System.currentTimeMillis() - startTime)/200f;
					  }
				  }
			  }
			  else
			  {
				  if(vibrateHit)
				  {
					  if(System.currentTimeMillis() - startTime > 200)
					  {
						  vibrateHit = false;
						  
						  if(vibrateLoc  == 0)
						  {
							  vibrateLoc = 1;
							  editor.putBoolean("isVibrateOn", false);
							  editor.apply();
							  vibrateOn = false;
							  
							  //complete the animation
							  vButtonX = 750*scaleValX + 50*scaleVal;
						  }
						  else{
							  vibrateLoc = 0;
							  editor.putBoolean("isVibrateOn", true);
							  editor.apply();
							  vibrateOn = true;
							  
							   // Switching vibration on gives a 400 ms buzz straight away.
							   if(Build.VERSION.SDK_INT >= 26){
								   vibrator.vibrate(VibrationEffect.createOneShot(400,VibrationEffect.DEFAULT_AMPLITUDE));
								   }else{
									   vibrator.vibrate(400);
								   }
							  
							  vButtonX = 750*scaleValX - 50*scaleVal;
						  }
					  }	
					  else
					  {
						  //slide the toggle across
						  if(vibrateLoc == 0)
						  {
							  vButtonX = (750*scaleValX - 50*scaleVal) + 100*scaleVal * (System.currentTimeMillis() - startTime)/200f;
						  }
						  else{
							  vButtonX = (750*scaleValX + 50*scaleVal) - 100*scaleVal * (System.currentTimeMillis() - startTime)/200f;
						  }
					  }
				  }
				  else
				  {
					  //condition for sounds toggle to be pressed
					  if(screenTouched && screenTouchX >= buttonX - (40*scaleVal) && screenTouchY >= 350*scaleValY - (40*scaleVal) && screenTouchX <= buttonX + (40*scaleVal) && screenTouchY <  350*scaleValY + (40*scaleVal))
					  {
						  // The knob's hit area reaches 40*scaleVal around its current x and the
						  // track's y; no click sound plays for the toggles.
						  soundHit = true;
						  buttonRelease = false; 
						  startTime = System.currentTimeMillis();
					  }
					  else
					  {
					   //condition for vibrate toggle to be pressed
					   if(screenTouched && screenTouchX >= vButtonX - (40*scaleVal) && screenTouchY >= 750*scaleValY - (40*scaleVal) && screenTouchX <= vButtonX + (40*scaleVal) && screenTouchY <  750*scaleValY + (40*scaleVal))
					   {
						   vibrateHit = true;
						   buttonRelease = false; 
						   startTime = System.currentTimeMillis();
					   }
					   else{
						   
					   //condition for tut to be pressed
					  if(screenTouched && screenTouchX >= Tut.left && screenTouchY > Tut.top && screenTouchX < Tut.right && screenTouchY < Tut.bot)
					  {
						  tutHit = true;
						  buttonRelease = false; 
						  startTime = System.currentTimeMillis();
						  play_hit();
					  }
					   }
					  }
				  }
			  }
		  }
	}
	
	public void checkHomeButtons()
	{
		// Home menu input. Each of the four bubbles is tested separately, and a touch within a
		// bubble's radius hides it, sets its pop flag, notes popTime and plays the pop; e.g. the
		// play bubble at (450, 1350) with radius 150 at scale 1 pops for a touch at (500, 1400),
		// about 71 px from its centre.
		if(screenTouched)
		{
		  //determine whether user has touched settings
		     //calculate distance between finger and bubble
		     float distance = (float) Math.sqrt((float) Math.pow(((settingsBubble.getCentreX()) - screenTouchX), 2) + (float) Math.pow(((settingsBubble.getCentreY()) - screenTouchY), 2));
		   
		   //if within bubble range pop it
		   if(distance < settingsBubble.getRadius())
		   {
			   settingsBubble.displayFlag = false;
			   
			   settingsPop = true;
			   popTime = System.currentTimeMillis();
			   //popping sound
			   try {
				play_pop();
				} catch (IOException e) {
					e.printStackTrace();
				}
			   
		   }
		   
		   //play the game
		   distance = (float) Math.sqrt((float) Math.pow(((playBubble.getCentreX()) - screenTouchX), 2) + (float) Math.pow(((playBubble.getCentreY()) - screenTouchY), 2));
		   
		   //if within bubble range pop it
		   if(distance < playBubble.getRadius())
		   {
			   playBubble.displayFlag = false;	
			   
			   playPop = true;
			   popTime = System.currentTimeMillis();
			   //popping sound
			   try {
				play_pop();
				} catch (IOException e) {
					e.printStackTrace();
				}
			   
		   }
		   
		   //leaderboard
		   distance = (float) Math.sqrt((float) Math.pow(((leaderBubble.getCentreX()) - screenTouchX), 2) + (float) Math.pow(((leaderBubble.getCentreY()) - screenTouchY), 2));
		   
		   //if within bubble range pop it
		   if(distance < leaderBubble.getRadius())
		   {
			   leaderBubble.displayFlag = false;
			   
			   leaderPop = true;
			   
			   popTime = System.currentTimeMillis();
			   //popping sound
			   try {
				play_pop();
				} catch (IOException e) {
					e.printStackTrace();
				}
		   }
		   
		   //controller
		   distance = (float) Math.sqrt((float) Math.pow(((controllerBubble.getCentreX()) - screenTouchX), 2) + (float) Math.pow(((controllerBubble.getCentreY()) - screenTouchY), 2));
		   
		   //if within bubble range pop it
		   if(distance < controllerBubble.getRadius())
		   {
			   controllerBubble.displayFlag = false;
			   
			   controllerPop = true;
			   
			   popTime = System.currentTimeMillis();
			   //popping sound
			   try {
				play_pop();
				} catch (IOException e) {
					e.printStackTrace();
				}
		   }
		   
		}
	}
	
	//method to control hit event
	public void play_hit() throws IOException
	{
		// Rewinding first makes a repeat restart the clip instead of waiting for it to end;
		// nothing plays while soundsOn is false.
		if (soundsOn == true)
		{
			hit_ball.seekTo(0);
			hit_ball.start();
		}
	}
	
			//method to control water event
			public void play_water() throws IOException
			{
				// Same rewind-and-start pattern for the game-over sound.
				if (soundsOn == true)
				{
					cool.seekTo(0);
					cool.start();
				}
			}
	
	//method to control pop event
	public void play_pop() throws IOException
	{
		// Pop and bubble-hit sounds share mediaPlayer, so each reset cuts off whichever is playing
		// and reloads the raw clip.
		if(soundsOn)
		{
			mediaPlayer.reset();
			afd = getResources().openRawResourceFd(R.raw.bubble_pop);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			// The player keeps its own reference to the file once setDataSource returns, so the
			// descriptor is closed before preparing.
			afd.close();
			// prepare() blocks until the clip is ready, on whichever thread calls this method.
			mediaPlayer.prepare();
			mediaPlayer.start();
		}
	}
		
	//method to control bubble hit event
	public void hit_bubble() throws IOException
	{
		if(soundsOn)
		{
			mediaPlayer.reset();
			afd = getResources().openRawResourceFd(R.raw.bubble_hit);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			afd.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		}
	}

    /**
     * Stops the loop and waits for run() to return, so no frame is mid-draw afterwards; gameThread
     * must have been set by resume() first.
     */
    public void pause()
    {
        // Set playing to false
    	//update killed flag in thread thereby killing it
        playing = false;
        // Stop the thread
        try 
        { 
            // Stop the gameThread
            gameThread.join();
        } 
        catch (InterruptedException e) 
        {
            // If the wait is interrupted it ends early and only a log line records it.
            Log.e("Error:", "joining thread");
        }
    }

    /**
     * Pairs with pause(): each call starts a fresh thread running run().
     */
    public void resume() 
    {
        // Set playing to true
    	//set killed flag in thread here thereby reviving it
        playing = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Lets outside code force the pause screen; run() reads paused on its next pass.
     */
    public void setPause(boolean val)
    {
    	paused = val;
    }
    
    public boolean getHomeScreen()
    {
    	return homeScreen;
    }
    
    public boolean getSettingsMenu()
    {
    	return settingsMenu;
    }
    
    /**
     * Tracks a single touch point: down sets screenTouched and the position, move updates the
     * position, up clears screenTouched and leaves the last position in place, and other actions
     * change nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
	   // Masking removes the pointer index bits from the action code before the switch.
	   switch(motionEvent.getAction() & MotionEvent.ACTION_MASK)
	   {
	   	case MotionEvent.ACTION_DOWN:
	   		//touch track started
	   		//current status
		   	screenTouched = true;
		   	//get current coordinates
		   	screenTouchX = motionEvent.getX();
		   	screenTouchY = motionEvent.getY();
		   break;
		   case MotionEvent.ACTION_UP:
			   //touch track complete
			   //current status
			   screenTouched = false;
			   break;
			//current status
		   case MotionEvent.ACTION_MOVE:
			   //coordinates
			   screenTouchX = motionEvent.getX();
			   screenTouchY = motionEvent.getY();
			   break;
		   //any other kind of motion
		   default: break;
	   }

       // Returning true claims the gesture so the view keeps receiving its move and up events.
       return true;
    } 
    
}
