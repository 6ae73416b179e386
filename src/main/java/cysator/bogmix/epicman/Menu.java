/*
 * Runs the game's main menu on AndEngine. It first shows a loading scene, then builds a menu of
 * touchable sprites that start the game, open a store page or the OpenFeint dashboard, show help,
 * exit, or switch sound, music, vibration and OpenFeint. Settings live in the Options table: every
 * reader walks all rows and keeps the last one, and every toggle appends a copy of that row with
 * one flag flipped, then calls ItemOffDetect to redraw the off badges. Order matters:
 * onLoadResources reads the flags, onLoadComplete runs loadResources then loadScenes, and only
 * once loadScenes sets isStarted may lifecycle methods touch the score text or music.
 */
package cysator.bogmix.epicman;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.ui.Dashboard;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * BaseGameActivity calls onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that
 * order, so each of these may rely on fields set by the ones before it.
 */
public class Menu extends BaseGameActivity 
{
    private BitmapTextureAtlas mBackgroundT;
    private TextureRegion mBG;
    private Scene LoadScene;
    private Camera mCamera;
    /**
     * Fixed world size in pixels; FillResolutionPolicy stretches it to the screen, so every
     * position below is in this 860 by 1280 space.
     */
    private static final int CAMERA_X = 860;
    private static final int CAMERA_Y = 1280;
    /**
     * Set at the end of loadScenes; it guards onResume, onPause and the back key, which can run
     * before the menu sprites, score text and music exist.
     */
    private boolean isStarted = false;
    /**
     * These defaults hold only until onLoadResources copies the stored flags; a stored value other
     * than 0 or 1 leaves the default in place.
     */
    private boolean Vibration = true;
    private boolean OpenFeintOp = true;
    private boolean Sounds = false;
    private boolean MUSIC = true;
    
       
    public Engine onLoadEngine() 
    {
       mCamera = new Camera(0, 0, CAMERA_X, CAMERA_Y);
       // Full-screen portrait engine with the music and sound managers enabled, which MusicFactory
       // and SoundFactory in loadResources need.
       return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), mCamera).setNeedsMusic(true).setNeedsSound(true));
    }

    @Override
    public void onLoadResources() 
    {
    	// Asset names below are resolved under assets/gfx/.
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");  
        // bg.jpg is placed at the atlas origin, so the 1024 by 1024 atlas must be at least as
        // large as the image.
        mBackgroundT = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundT, this, "bg.jpg", 0, 0);
        mEngine.getTextureManager().loadTexture(mBackgroundT);
        fontTexture = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A 50 pixel, antialiased, black font; its glyphs are drawn into the 512 by 256
		// fontTexture.
		font = FontFactory.createFromAsset(fontTexture, this, "font.ttf", 50, true, Color.BLACK);
		mEngine.getTextureManager().loadTextures(fontTexture, fontTexture);
		mEngine.getFontManager().loadFonts(font, font);
        // A fresh Db helper is opened just to read settings; the while loop overwrites the strings
        // on each row, so the values of the last row returned win. The table needs at least one
        // row, otherwise the strings stay null when parsed below.
        Db OpenHelper = new Db(this);
		SQLiteDatabase readDb = OpenHelper.getWritableDatabase();
		Cursor cursor = readDb.query("Options", new String[] {"zvyk","music","vibration","of","score" }, null, null, null, null, null);
		String Sound = null;
	    String Vibro = null;
	    String OpenFeintO = null;
        String MusicO = null;
		while (cursor.moveToNext()) {
	            Sound = cursor.getString(cursor.getColumnIndex("zvyk"));
	            MusicO = cursor.getString(cursor.getColumnIndex("music"));
	            Vibro = cursor.getString(cursor.getColumnIndex("vibration"));
	            OpenFeintO = cursor.getString(cursor.getColumnIndex("of"));
	    }
		cursor.close();
		readDb.close();
		// Flags are stored as text; 0 and 1 set the field and any other value keeps its default.
		// Example: zvyk "1" makes Sounds true, so menu taps play the click sound.
		if (Integer.parseInt(Sound)==0){Sounds = false;}
		if (Integer.parseInt(Sound)==1){Sounds = true;}
		if (Integer.parseInt(MusicO)==0){MUSIC = false;}
		if (Integer.parseInt(MusicO)==1){MUSIC = true;}
		if (Integer.parseInt(Vibro)==0){Vibration = false;}
		if (Integer.parseInt(Vibro)==1){Vibration = true;}
		if (Integer.parseInt(OpenFeintO)==0){OpenFeintOp = false;}
		if (Integer.parseInt(OpenFeintO)==1){OpenFeintOp = true;}
		// OpenFeint is initialized only here, at load time, so a later change of the of flag takes
		// effect on the next load, as the options menu title tells the user.
		if (OpenFeintOp){
		OpenFeintSettings settings = new OpenFeintSettings("EpicMan", "YOUR_OPENFEINT_KEY","YOUR_OPENFEINT_SECRET", "YOUR_OPENFEINT_APP_ID");
        OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
		}
    }
    	
	public Scene onLoadScene() 
    {
    	// Shown while onLoadComplete's timer loads the rest; it uses only the background and font
    	// already loaded in onLoadResources.
    	LoadScene = new Scene();
    	Sprite background = new Sprite(0, 0, CAMERA_X, CAMERA_Y, mBG);
    	LoadScene.setBackground(new ColorBackground(0, 0, 0));
    	LoadScene.setBackground(new SpriteBackground(background));
    	Loading = new ChangeableText(mCamera.getWidth() / 2, mCamera.getHeight() / 2, font, "We are loading!");
    	Loading.setText("We are loading!");
    	// Centres the text in the camera: for a text width w the x is 430 - w/2, and likewise for
    	// height against 640.
    	Loading.setPosition(mCamera.getWidth() / 2 - Loading.getWidth() / 2, mCamera.getHeight() / 2 - Loading.getHeight() / 2);
    	Loading.setScale(2);
    	LoadScene.attachChild(Loading);
    	return LoadScene;
    }

    @Override
    public void onLoadComplete() 
    {
    	// A 0.01 second timer moves the heavy loading into the engine's update loop, so the
    	// loading scene can be drawn first; unregistering itself on the first tick makes
    	// loadResources and loadScenes run only once.
    	mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
            	mEngine.unregisterUpdateHandler(pTimerHandler);
            	loadResources();
                loadScenes();
                // The switch comes after loadScenes so mMainScene is complete; from then on the
                // loading scene is no longer drawn.
                mEngine.setScene(mMainScene);
            }
     }));
    }
    /**
     * Regions cut from mBitmapTextureAtlas, except HelpScreen, which comes from HelpAtlas.
     */
    private TextureRegion TopTextReg,OFReg,OFFReg,SoundReg,StarReg,StartReg,VibrationReg,ExitReg, HelpScreen,HelpReg,MusicReg;
    /**
     * Menu sprites; the ones ending in OFF are badges laid over an icon while its stored flag is
     * 0.
     */
    private Sprite TopTextS,StartS,StarS,OFS,SoundS,VibrationS,ExitS,Help,OFOFF,SoundOFF,VibrationOFF,MusicS,MusicOFF;
    private BitmapTextureAtlas mBitmapTextureAtlas;
    private BitmapTextureAtlas HelpAtlas;
    private Scene mMainScene;
    private CameraScene HelpScene;
    private ChangeableText Loading;
    private Music backgroundMusic;
    private Sound click;
    private ChangeableText SCORETEXT;
    private ChangeableText SCORE;
    private AnimatedSprite AMEN;
    private BitmapTextureAtlas AnimationAtlas;
    private TiledTextureRegion mAmen;
    private AdView adView;
    
    
    @Override
    protected void onSetContentView() 
    {
     // Replaces the default content view so an ad banner can share one FrameLayout with the render
     // surface.
     final FrameLayout frameLayout = new FrameLayout(this);
     final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

     this.mRenderSurfaceView = new RenderSurfaceView(this);
     this.mRenderSurfaceView.setRenderer(mEngine);

     // Keeps the surface layout BaseGameActivity would use, copied into FrameLayout parameters.
     final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

     // AdMob banner at the bottom of the screen
     final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
     this.adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        this.adView.setEnabled(true);

     frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
     frameLayout.addView(this.adView, adViewLayoutParams);

     this.adView.loadAd(new AdRequest());
     // The banner stays hidden over the loading scene and is made visible at the end of
     // loadScenes.
     this.adView.setVisibility(View.INVISIBLE);

     this.setContentView(frameLayout, frameLayoutLayoutParams);
}
    
/**
 * Runs once, from onLoadComplete's timer. Regions sit at fixed pixel offsets in
 * mBitmapTextureAtlas, mostly in 251-pixel steps (0, 251, 502, 753 across; 216, 467, 718 down), so
 * a larger image needs new offsets or it will overlap its neighbours.
 */
public void loadResources() 
{
	mBitmapTextureAtlas = new BitmapTextureAtlas(1024,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	HelpAtlas = new BitmapTextureAtlas(1024,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	AnimationAtlas = new BitmapTextureAtlas(1024,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	HelpScreen = BitmapTextureAtlasTextureRegionFactory.createFromAsset(HelpAtlas, this, "helpscreen.png", 0, 0);	
    TopTextReg  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "toptext.png",0, 0);
    OFReg  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "of.png",251, 216);
    OFFReg  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "off.png",251, 467);
    SoundReg  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "sound.png",502, 216);
    StarReg  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "star.png",753, 216);
    StartReg  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "start.png",0, 467);
    VibrationReg  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "vibration.png", 0, 718);
    ExitReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "exit.png",0, 216);
    HelpReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "help.png",839, 0);
    MusicReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "music.png",251, 682);
    // Amenu.png is cut into 3 columns and 1 row, the frames that AMEN animates.
    mAmen = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(AnimationAtlas, this, "Amenu.png", 0, 0, 3, 1);
	SoundFactory.setAssetBasePath("mfx/");
    // If loading fails the stack trace is printed and click stays null.
    try{
     click = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "pew.ogg");        
         }catch(IllegalStateException e){e.printStackTrace();}catch(IOException e){e.printStackTrace();}
    MusicFactory.setAssetBasePath("mfx/");
    try{
     backgroundMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "menu.ogg"); 
     // Looping is set once here, so the play in loadScenes and the resume in onResume keep the
     // menu theme repeating.
     backgroundMusic.setLooping(true);
         }catch(IllegalStateException e){e.printStackTrace();}catch(IOException e){e.printStackTrace();}
    // Atlases go to the texture manager only after every region on them has been created.
    mEngine.getTextureManager().loadTexture(HelpAtlas);
    mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
    mEngine.getTextureManager().loadTexture(AnimationAtlas);
}


/**
 * Builds the main menu scene. It needs loadResources first, since every sprite wraps one of its
 * regions. Positions chain from StartS: with the 860 by 1280 camera StartS sits at (20, 426.7),
 * StarS and OFS follow at x 306.7 and 593.3 on the same row, and VibrationS, SoundS and ExitS form
 * a second row at the same x values, StartS.getHeight() lower.
 */
public void loadScenes() {
    
	mMainScene = new Scene(2);
	Sprite background = new Sprite(0, 0, CAMERA_X, CAMERA_Y, mBG);
    mMainScene.setBackground(new ColorBackground(0, 0, 0));
    mMainScene.setBackground(new SpriteBackground(background));
    TopTextS = new Sprite(0, TopTextReg.getHeight()/4, TopTextReg);
    StartS = new Sprite(20, mCamera.getHeight()/3, StartReg) {
    	    @Override
    	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    	      
    	        // Acts only when the finger lifts, but returns true for every touch, so down and
    	        // move events are consumed too. Game opens on top; this activity's onPause and
    	        // onResume pause and resume the music around it.
    	        if (pSceneTouchEvent.isActionUp()) {
    	        	if (Sounds) {click.play();}
    	        	Intent intent = new Intent();
    				intent.setClass(Menu.this, Game.class);
    				startActivity(intent);
    	        }
    	        return true;
    	    }
    	};
    	StarS = new Sprite(StartS.getX() + mCamera.getWidth()/3, StartS.getY(), StarReg) {
    	    @Override
    	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    	      
    	        if (pSceneTouchEvent.isActionUp()) {
    	        	if (Sounds) {click.play();}
    	        	 // Opens the store listing for this package through a market URI.
    	        	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=cysator.bogmix.epicman"));
    	             startActivity(intent);
    	        }
    	        return true;
    	    }
    	};
    	
    	
    	OFS = new Sprite(StarS.getX() + mCamera.getWidth()/3, StartS.getY(), OFReg){
    		 @Override
    		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		       
    		        // Acts only while OpenFeintOp is true; ItemOffDetect keeps that field in step
    		        // with the stored of flag.
    		        if (pSceneTouchEvent.isActionUp() & OpenFeintOp) {
    		        	if (Sounds) {click.play();}
    		        	 Toast.makeText(Menu.this, "If you want turn off OpenFeint tap Menu button in game!", Toast.LENGTH_SHORT).show();
    		        	Dashboard.open();
    		        }
    		        return true;
    		    }
    		};
    		
    	// Help is a CameraScene laid over the menu as a child scene, with the help image filling
    	// the 860 by 1280 view.
    	HelpScene = new CameraScene(mCamera);
        Sprite HelpScreenBG = new Sprite(0, 0, CAMERA_X, CAMERA_Y, HelpScreen);
        HelpScene.setBackground(new SpriteBackground(HelpScreenBG));	
        HelpScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
		
			
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				// Any lifted finger closes the help by clearing the main scene's child scene.
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					if (Sounds) {click.play();}
				mMainScene.clearChildScene();
				}
				return true;
			}
		});
    	
        VibrationS = new Sprite(StartS.getX(), mCamera.getHeight()/3 + StartS.getHeight(), VibrationReg) {
    	    @Override
    	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    	      
    	        if (pSceneTouchEvent.isActionUp()) {
    	        	if (Sounds) {click.play();}
    	        	// Reads the last settings row, then inserts a new row equal to it except for
    	        	// vibration: stored 1 becomes 0, stored 0 becomes 1, and any other value also
    	        	// becomes 0. Earlier rows stay in the table; readers take the last row the
    	        	// query returns.
    	        	Db OpenHelper = new Db(Menu.this);   
    	    		SQLiteDatabase readDb = OpenHelper.getWritableDatabase();
    	    		Cursor cursor = readDb.query("Options", new String[] {"zvyk","music","vibration","of","score" }, null, null, null, null, null);
    	    		String Sound = null;
    	    		String Music = null;
    	    	    String Vibro = null;
    	    	    String OpenFeintO = null;
    	    	    String Score = null;
    	    		while (cursor.moveToNext()) {
    	    	            Sound = cursor.getString(cursor.getColumnIndex("zvyk"));
    	    	            Music= cursor.getString(cursor.getColumnIndex("music"));
    	    	            Vibro = cursor.getString(cursor.getColumnIndex("vibration"));
    	    	            OpenFeintO = cursor.getString(cursor.getColumnIndex("of"));
    	    	            Score = cursor.getString(cursor.getColumnIndex("score"));
    	    	    }
    	    		cursor.close();
    	    		readDb.close();
    	    		// flip the vibration flag and store the settings as a new row
    	    		Db dbOpenHelper = new Db(Menu.this);
		      		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		      		ContentValues cv=new ContentValues();
		      		int Set = 0;
		      		if (Integer.parseInt(Vibro)==0){Set = 1;}
		      		if (Integer.parseInt(Vibro)==1){Set = 0;}
		      		cv.put("zvyk",Sound);
		      		cv.put("music",Music);
		      		cv.put("vibration", ""+Set);
		      		cv.put("of", ""+OpenFeintO);
		      		cv.put("score", ""+Score);
		      		db.insert("Options", null, cv);
		      		db.close();
		      		// Redraws the off badges from the stored settings.
		      		ItemOffDetect();
		      		
    	        }
    	        return true;
    	    }
    	};
    	
    	SoundS = new Sprite(StartS.getX() + mCamera.getWidth()/3, VibrationS.getY(), SoundReg) {
    	    @Override
    	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    	      
    	        if (pSceneTouchEvent.isActionUp()) {
    	        	if (Sounds) {click.play();}
    	        	Db OpenHelper = new Db(Menu.this);
    	    		SQLiteDatabase readDb = OpenHelper.getWritableDatabase();
    	    		Cursor cursor = readDb.query("Options", new String[] {"zvyk","music","vibration" ,"of","score"}, null, null, null, null, null);
    	    		String Sound = null;
    	    		String Music = null;
    	    	    String Vibro = null;
    	    	    String OpenFeintO = null;
    	    	    String Score = null;
    	    		while (cursor.moveToNext()) {
    	    	            Sound = cursor.getString(cursor.getColumnIndex("zvyk"));
    	    	            Music= cursor.getString(cursor.getColumnIndex("music"));
    	    	            Vibro = cursor.getString(cursor.getColumnIndex("vibration"));
    	    	            OpenFeintO = cursor.getString(cursor.getColumnIndex("of"));
    	    	            Score = cursor.getString(cursor.getColumnIndex("score"));
    	    	    }
    	    		cursor.close();
    	    		readDb.close();
    	    		Db dbOpenHelper = new Db(Menu.this);
		      		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		      		ContentValues cv=new ContentValues();
		      		int Set = 0;
		      		// Unlike the vibration toggle, this also updates Sounds at once, so the next
		      		// tap's click follows the new setting. Example: stored "0" writes "1" and sets
		      		// Sounds true.
		      		if (Integer.parseInt(Sound)==0){Set = 1; Sounds = true;}
		      		if (Integer.parseInt(Sound)==1){Set = 0;Sounds = false;}
		      		cv.put("zvyk",""+Set);
		      		cv.put("music",Music);
		      		cv.put("vibration", Vibro);
		      		cv.put("of", ""+OpenFeintO);
		      		cv.put("score", ""+Score);
		      		db.insert("Options", null, cv);
		      		db.close();
		      		ItemOffDetect();
    	        }
    	        return true;
    	    }
    	};
    	
    	
    	ExitS = new Sprite(SoundS.getX() + mCamera.getWidth()/3, VibrationS.getY(), ExitReg) {
    	    @Override
    	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    	      
    	        if (pSceneTouchEvent.isActionUp()) {
    	        	if (Sounds) {click.play();}
    	        // exit only shows the confirmation dialog; the activity finishes when Yes is
    	        // chosen.
    	        exit();
    	       
    	        }
    	        return true;
    	    }
    	};
    	// Centred under VibrationS, 25 pixels below its bottom edge.
    	MusicS = new Sprite(VibrationS.getX() + VibrationS.getWidth()/2 - MusicReg.getWidth()/2, VibrationS.getY() + VibrationS.getHeight() + 25, MusicReg){
    	 @Override
 	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
 	       
 	        if (pSceneTouchEvent.isActionUp()) {
 	        	if (Sounds) {click.play();}
 	        	// Playback follows MUSIC as it was before the flip: if it was on, the music
 	        	// pauses, otherwise it resumes. MUSIC is then set from the inverted stored value
 	        	// below.
 	        	if (MUSIC) {
 	        		backgroundMusic.pause();
 	        	}else{
 	        		backgroundMusic.resume();
 	        	}
 	        	Db OpenHelper = new Db(Menu.this);
	    		SQLiteDatabase readDb = OpenHelper.getWritableDatabase();
	    		Cursor cursor = readDb.query("Options", new String[] {"zvyk","music","vibration","of","score" }, null, null, null, null, null);
	    		String Sound = null;
	    		String Music = null;
	    	    String Vibro = null;
	    	    String OpenFeintO = null;
	    	    String Score = null;
	    		while (cursor.moveToNext()) {
	    	            Sound = cursor.getString(cursor.getColumnIndex("zvyk"));
	    	            Music= cursor.getString(cursor.getColumnIndex("music"));
	    	            Vibro = cursor.getString(cursor.getColumnIndex("vibration"));
	    	            OpenFeintO = cursor.getString(cursor.getColumnIndex("of"));
	    	            Score = cursor.getString(cursor.getColumnIndex("score"));
	    	    }
	    		cursor.close();
	    		readDb.close();
	    		Db dbOpenHelper = new Db(Menu.this);
	      		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
	      		ContentValues cv=new ContentValues();
	      		int Set = 0;
	      		if (Integer.parseInt(Music)==0){Set = 1;MUSIC=true;}
	      		if (Integer.parseInt(Music)==1){Set = 0;MUSIC=false;}
	      		cv.put("zvyk",Sound);
	      		cv.put("music", ""+Set);
	      		cv.put("vibration", Vibro);
	      		cv.put("of", ""+OpenFeintO);
	      		cv.put("score", ""+Score);
	      		db.insert("Options", null, cv);
	      		db.close();
	      		ItemOffDetect();
 	       
 	        }
 	        return true;
 	    }
    	};
    	
    	 // Centred under ExitS, on the same row as MusicS.
    	 Help = new Sprite(ExitS.getX() + ExitS.getWidth()/2 - HelpReg.getWidth()/2, VibrationS.getY() + VibrationS.getHeight() + 25, HelpReg){
    	    	 @Override
    	 	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    	 	       
    	 	        if (pSceneTouchEvent.isActionUp()) {
    	 	        	if (Sounds) {click.play();}
    	 	        // Puts the help scene over the menu; its own touch listener or the back key
    	 	        // removes it.
    	 	        mMainScene.setChildScene(HelpScene, false, true, true);
    	 	        }
    	 	        return true;
    	 	    }
    	    };
    	   
    	    // X centres a badge across an icon. It is computed from OFS and reused for SoundS and
    	    // VibrationS, so those icons are taken to be as wide as OFS. Badges sit 20 pixels
    	    // below the icon's top.
    	    float X = OFS.getWidth()/2 - OFFReg.getWidth()/2;
    	    // Each badge gets its own copy of the off region instead of sharing OFFReg.
    	    OFOFF = new Sprite(OFS.getX() + X, OFS.getY() + 20, OFFReg.deepCopy());
    	    SoundOFF = new Sprite(SoundS.getX() + X, SoundS.getY() + 20, OFFReg.deepCopy());
    	    VibrationOFF = new Sprite(VibrationS.getX() + X, VibrationS.getY() + 20, OFFReg.deepCopy());
    	    // The music badge is placed 48 pixels up and left of MusicS and shown at half size,
    	    // instead of using X.
    	    MusicOFF = new Sprite(MusicS.getX() - 48, MusicS.getY() - 48, OFFReg.deepCopy());
        	MusicOFF.setScale(0.5f);
        	MusicOFF.setVisible(false);
    	    OFOFF.setVisible(false);
    	 	SoundOFF.setVisible(false);
    		VibrationOFF.setVisible(false);
    		// x is the middle of TopTextS less a sixth of the three-frame region width; y puts the
    		// animation 25 pixels above the star row.
    		AMEN = new AnimatedSprite(TopTextS.getWidth()/2 - mAmen.getWidth()/6, StarS.getY() - mAmen.getHeight() - 25, mAmen);
    		// Advances one frame every 100 milliseconds, looping.
    		AMEN.animate(100);
    		AMEN.setScale(1.6f);
    		// A ChangeableText can hold only as many characters as its first text, so "123456789"
    		// lets SCORE show up to nine characters; it reads 0 until ShowScore fills it.
    		SCORE = new ChangeableText(100, 100, font, "123456789");
    		SCORETEXT = new ChangeableText(100, 100, font, "You best score:");
    		SCORE.setText("0");
    		// Both texts are centred under SoundS; ShowScore repeats the SCORE formula because a
    		// new text changes its width.
    		SCORETEXT.setPosition(SoundS.getX() + SoundS.getWidth()/2 - SCORETEXT.getWidth()/2, SoundS.getY() + SoundS.getWidth() + 10);
    		SCORE.setPosition(SCORETEXT.getX() + SCORETEXT.getWidth()/2 - SCORE.getWidth()/2, SoundS.getY() + SoundS.getWidth() + SCORE.getHeight());
    		
    		mMainScene.attachChild(OFOFF,2);
    		mMainScene.attachChild(MusicOFF,2);
    		mMainScene.attachChild(SoundOFF,2);
    		mMainScene.attachChild(VibrationOFF,2);
    		mMainScene.attachChild(SCORE,1);
    		mMainScene.attachChild(SCORETEXT,1);
    		mMainScene.attachChild(AMEN,1);
    		mMainScene.attachChild(StartS,1);
    		mMainScene.attachChild(ExitS,1);
    		mMainScene.attachChild(TopTextS,1);
    		mMainScene.attachChild(StarS,1);
    		mMainScene.attachChild(OFS,1);
    		mMainScene.attachChild(SoundS,1);
    		mMainScene.attachChild(VibrationS,1);
    		mMainScene.attachChild(Help,1);
    		mMainScene.attachChild(MusicS,1);
    		// Only registered sprites receive onAreaTouched; TopTextS is registered but has no
    		// handler of its own.
    		mMainScene.registerTouchArea(StartS);
    		mMainScene.registerTouchArea(StarS);
    		mMainScene.registerTouchArea(ExitS);
    		mMainScene.registerTouchArea(TopTextS);
    		mMainScene.registerTouchArea(OFS);
    		mMainScene.registerTouchArea(SoundS);
    		mMainScene.registerTouchArea(VibrationS);
    		mMainScene.registerTouchArea(Help);
    		mMainScene.registerTouchArea(MusicS);
    		// With binding on, a touch that starts on a sprite keeps going to that sprite while
    		// the finger moves.
    		mMainScene.setTouchAreaBindingEnabled(true);
    		mMainScene.setOnSceneTouchListenerBindingEnabled(true);
    		// Badges and score need the sprites created above, so these run last; isStarted then
    		// lets lifecycle methods use them.
    		ItemOffDetect();
    		ShowScore();
    		isStarted = true;
    		if (MUSIC) {backgroundMusic.play();}
    		runOnUiThread(new Runnable() // show the ad
      	    {
      	     @Override
      	     public void run() 
      	     {
      	      // The banner is an Android view, so its visibility is changed on the UI thread, not
      	      // the engine thread running loadScenes.
      	      Menu.this.adView.setVisibility(View.VISIBLE);
      	     }
      	    });
    		
    		
}

BitmapTextureAtlas fontTexture;
private Font font;

// the last row of Options holds the current settings
public void ItemOffDetect() 
{
	Db OpenHelper = new Db(this);   
	SQLiteDatabase readDb = OpenHelper.getWritableDatabase();
	Cursor cursor = readDb.query("Options", new String[] {"zvyk","music","vibration" ,"of","score"}, null, null, null, null, null);
	String Sound = null;
	String Music = null;
    String Vibro = null;
    String OpenFeintO = null;
	while (cursor.moveToNext()) {
           Sound = cursor.getString(cursor.getColumnIndex("zvyk"));
           Music= cursor.getString(cursor.getColumnIndex("music"));
           Vibro = cursor.getString(cursor.getColumnIndex("vibration"));
           OpenFeintO = cursor.getString(cursor.getColumnIndex("of"));
    }
	cursor.close();
	readDb.close();
	if (Integer.parseInt(Vibro)==0){VibrationOFF.setVisible(true);}
	if (Integer.parseInt(Vibro)==1){VibrationOFF.setVisible(false);}
	if (Integer.parseInt(OpenFeintO)==0){OpenFeintOp = false; OFOFF.setVisible(true);}
	if (Integer.parseInt(OpenFeintO)==1){OpenFeintOp = true; OFOFF.setVisible(false);}
	if (Integer.parseInt(Sound)==0){SoundOFF.setVisible(true);}
	if (Integer.parseInt(Sound)==1){SoundOFF.setVisible(false);}
	if (Integer.parseInt(Music)==0){MusicOFF.setVisible(true);}
	if (Integer.parseInt(Music)==1){MusicOFF.setVisible(false);}
}

/**
 * Puts the last row's score into SCORE and centres it again under SoundS; the score must fit the
 * nine characters set in loadScenes.
 */
public void ShowScore() {
	Db OpenHelper = new Db(this);
		SQLiteDatabase readDb = OpenHelper.getWritableDatabase();
		Cursor cursor = readDb.query("Options", new String[] {"zvyk","music","vibration" ,"of","score"}, null, null, null, null, null);
		String Score = null;
		while (cursor.moveToNext()) {
	 Score = cursor.getString(cursor.getColumnIndex("score"));
	}
		cursor.close();
		readDb.close();
		SCORE.setText("" + Score);
		SCORE.setPosition(SCORETEXT.getX() + SCORETEXT.getWidth()/2 - SCORE.getWidth()/2, SoundS.getY() + SoundS.getWidth() + SCORE.getHeight());
		}

@Override
public boolean onCreateOptionsMenu(android.view.Menu menu) {
    // Inflates R.menu.menu; its OPOFF item is the OpenFeint switch handled below.
    getMenuInflater().inflate(R.menu.menu, menu);
    return true;
}


@Override
public boolean onPrepareOptionsMenu(android.view.Menu menu) {
 
  super.onPrepareOptionsMenu(menu);
	   
  MenuItem item = menu.findItem(R.id.OPOFF);
  // The title names the state a tap would switch to: with OpenFeintOp true it offers OFF.
  // OpenFeint is initialized only in onLoadResources, hence the reload note.
  if (OpenFeintOp) {item.setTitle("(OFF) OpenFeint. To work you need reload game.");}
  if (!OpenFeintOp) {item.setTitle("(ON) OpenFeint. To work you need reload game.");}
  return true;
}

@Override
public boolean onOptionsItemSelected(final MenuItem item) {
  switch (item.getItemId()) {
  // The same read-then-append pattern as the sprite toggles, flipping only of; ItemOffDetect then
  // updates OpenFeintOp and the badge.
  case R.id.OPOFF:
	  Db OpenHelper = new Db(this);   
		SQLiteDatabase readDb = OpenHelper.getWritableDatabase();
		Cursor cursor = readDb.query("Options", new String[] {"zvyk","music","vibration" ,"of","score"}, null, null, null, null, null);
		String Sound = null;
		String Music = null;
	    String Vibro = null;
	    String OpenFeintO = null;
	    String Score = null;
		while (cursor.moveToNext()) {
	           Sound = cursor.getString(cursor.getColumnIndex("zvyk"));
	           Music= cursor.getString(cursor.getColumnIndex("music"));
	           Vibro = cursor.getString(cursor.getColumnIndex("vibration"));
	           OpenFeintO = cursor.getString(cursor.getColumnIndex("of"));
	           Score = cursor.getString(cursor.getColumnIndex("score"));
	    }
		cursor.close();
		readDb.close();

		Db dbOpenHelper = new Db(this);
		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		int Set = 0;
		if (Integer.parseInt(OpenFeintO)==0){Set = 1;}
		if (Integer.parseInt(OpenFeintO)==1){Set = 0;}
		cv.put("zvyk",Sound);
		cv.put("music", Music);
		cv.put("vibration", Vibro);
		cv.put("of", ""+Set);
		cv.put("score", "" + Score);
		db.insert("Options", null, cv);
		db.close();
		ItemOffDetect();
    break;
  }
  return true;
}


@Override
public void onResume() {
super.onResume();
// Before loadScenes finishes, SCORE and backgroundMusic are not yet set, so nothing happens until
// isStarted is true. Afterwards each return to the front reads the score again and resumes the
// music if it is enabled.
if (isStarted) {
	 ShowScore();
	if (MUSIC) {backgroundMusic.resume();} 
}
}

@Override
public void onPause() {
super.onPause();

// Pauses the looping menu music whenever the activity leaves the foreground, for example when Game
// starts.
if (MUSIC & isStarted) {backgroundMusic.pause();}

}

@Override
public void onStart() {
  super.onStart();
  // Each visible period of the activity is one Flurry session, opened here and closed in onStop.
  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}

@Override
public void onStop() {
  super.onStop();
  FlurryAgent.onEndSession(this);
}

@Override
public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // Back first closes the help scene if it is open, then always asks before leaving instead
        // of finishing straight away. While the loading scene shows there is no help scene yet.
        if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
        		// mMainScene exists only once loadScenes has run, hence the isStarted check.
        		if (isStarted) {mMainScene.clearChildScene();}
        		exit();
                return true;
        } else {
                return super.onKeyDown(pKeyCode, pEvent);
        }
}

	
	/**
	 * Builds a confirmation dialog from string resources that cannot be dismissed by cancelling:
	 * Yes calls finish, and No closes the dialog and keeps the menu. Called by the back key and
	 * ExitS.
	 */
	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Menu.this);
		builder.setTitle(R.string.youshure);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(R.string.exittext)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}
}
