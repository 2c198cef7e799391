/*
 * Hosts the game inside an AndEngine activity. It sizes a landscape camera to the display and
 * hands the engine's managers to the Resources singleton. It then shows the splash scene while two
 * timers, registered together, build the rest. After one second all assets load and the menu
 * appears; after three seconds the game scene is built behind the menu. An ad banner sits over the
 * render surface, and the pause, resume and destroy hooks keep it in step with the activity.
 */
package com.quadenia.cakeduel;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

public class Main extends BaseGameActivity 
{
	public static String APP = Main.class.getSimpleName();
	/**
	 * When true, onCreateScene registers an FPSLogger.
	 */
	private boolean DEBUG = true;
	private Camera camera;
	AdView theAd;
	
	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) 
	{
		// Caps the engine's update loop at 60 frames per second.
		return new LimitedFPSEngine(pEngineOptions,60);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The camera uses the raw pixel size, so one scene unit is one pixel; Resources.prepare
		// derives MAXX, MAXY and SIZE from this camera.
		final int CAMERA_WIDTH  = dm.widthPixels;
		final int CAMERA_HEIGHT = dm.heightPixels;
		camera = new Camera(0,0,CAMERA_WIDTH,CAMERA_HEIGHT);
		final EngineOptions engineOptions = 
				new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, 
				new FillResolutionPolicy(), camera);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		// Resources.loadSounds creates its sounds through the engine's sound manager, which these
		// flags enable.
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return engineOptions;
	}
	
	@Override
	public void onCreateResources(final OnCreateResourcesCallback 
			pOnCreateResourcesCallback) throws Exception {
		// This must run before any scene is built, since Splash and Menu read the singleton's
		// fields and sizes as they are constructed.
		Resources.prepare(mEngine, this, camera, getVertexBufferObjectManager(),
				getTextureManager(),getFontManager(),getAssets());
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	@Override
	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) 
			throws Exception
	{
	    if(DEBUG) mEngine.registerUpdateHandler(new FPSLogger());
	    Scenes.getInstance().createSplash(pOnCreateSceneCallback);
	    // Each timer unregisters itself first, so it fires only once. This one loads fonts,
	    // textures and sounds before building the menu that uses them.
	    mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() 
	    {                      
	        public void onTimePassed(final TimerHandler pTimerHandler) 
	        {                                       
	            mEngine.unregisterUpdateHandler(pTimerHandler);
	        	Resources.getInstance().loadAll();
	        	Scenes.getInstance().createMenu(pOnCreateSceneCallback); 
	        	Scenes.getInstance().setScene(Scenes.menuscene);
	        }
	    }));
	    // This fires two seconds after the asset load, so the game scene is built from loaded
	    // assets while the menu stays the shown scene.
	    mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() 
	    {                      
	        public void onTimePassed(final TimerHandler pTimerHandler) 
	        {                                       
	            mEngine.unregisterUpdateHandler(pTimerHandler);
	        	Scenes.getInstance().createGame(pOnCreateSceneCallback);
	        	Scenes.getInstance().setScene(Scenes.menuscene);
	        }
	    }));
	}
	@Override
	public void onPopulateScene(final Scene pScene, 
			final OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // In the menu, back first calls the menu's back, which swaps its bars for the wait text,
	    // and then finishes the activity. In any other scene only that scene's back runs.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	if (Scenes.getInstance().currentScene==Scenes.menuscene)
	    	{
	    		Scenes.getInstance().currentScene.back();
	    		super.onBackPressed();
	    	}
	    	else
	    	{
	    		Scenes.getInstance().currentScene.back();
	    	}
	    }
	    return false;
	}
	
	@Override
	public void onPause() 
	{
	    super.onPause();
	    if (theAd!=null) theAd.pause();
		// Once the game is loaded, leaving the app finishes the activity instead of keeping it
		// paused.
		if (isGameLoaded())
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		if (theAd!=null) theAd.destroy();
	    super.onDestroy();
	    // Ends the whole process after destruction, which also drops the static scene and resource
	    // state.
	    System.exit(0);
	}
	
	@Override
	protected void onResume() 
	{
	    super.onResume();
	    if (theAd!=null) theAd.resume();
	    System.gc();
	}
	
	public void saveVar(String name, int value) 
	{
		 // Mode 0 is a private preferences file named after this class, the same file that
		 // Resources.loadVar and saveVar use; commit writes it before returning.
		 SharedPreferences settings = getSharedPreferences(APP,0);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt(name, value);
		 editor.commit();
	 }

	@Override
	protected void onSetContentView()
	{
	    // Stacks the render surface and the ad banner in one FrameLayout. The banner is added
	    // second, so it draws on top, at bottom centre.
	    final FrameLayout frameLayout = new FrameLayout(this);
	    final FrameLayout.LayoutParams frameLayoutLayoutParams = 
	    		new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	    				LayoutParams.MATCH_PARENT,Gravity.FILL);
		final FrameLayout.LayoutParams theAdLayoutParams =
				new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		theAd = new AdView(this);
		theAd.setAdUnitId(getString(R.string.admob_id));
		theAd.setAdSize(AdSize.BANNER);
		theAd.setVisibility(View.VISIBLE);
		theAd.refreshDrawableState();
		AdRequest adRequest = new AdRequest.Builder().build();
		theAd.loadAd(adRequest);
		// setLayerType exists only from API level 11, hence the version check.
		if (Build.VERSION.SDK_INT > 10) theAd.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    // This replaces the base activity's default content view, so the surface must be bound to
	    // the engine as its renderer here.
	    this.mRenderSurfaceView = new RenderSurfaceView(this);
	    mRenderSurfaceView.setRenderer(mEngine,this);
	    final FrameLayout.LayoutParams surfaceViewLayoutParams = 
	    		new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
	    				LayoutParams.MATCH_PARENT);
	    surfaceViewLayoutParams.gravity = Gravity.CENTER;
	    frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
	    //Ad
	    frameLayout.addView(theAd,theAdLayoutParams);
	    this.setContentView(frameLayout, frameLayoutLayoutParams);
	}
}
