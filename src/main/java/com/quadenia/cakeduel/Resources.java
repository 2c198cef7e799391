/*
 * Holds one shared instance with the engine, activity, managers and every loaded asset, which
 * scenes read directly from its public fields. prepare must run first to store the handles and
 * derive screen sizes from the camera. loadSplash can then load the splash image alone, and
 * loadAll loads the remaining textures, fonts and sounds. loadVar and saveVar read and write
 * integer settings in the activity's private preferences.
 */
package com.quadenia.cakeduel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Resources 
{
	private static final String APP = Main.APP;
	public Engine engine;
	public Activity activity;
	public Camera camera;
	public VertexBufferObjectManager vbom;
	public FontManager fontMan;
	public TextureManager texMan;
	public AssetManager assets;
	
	private static final Resources ME = new Resources();
	public static Resources getInstance()            { return ME; }
	/**
	 * Called from Main.onCreateResources before any scene is built.
	 */
	public static void prepare(Engine engine, 
			BaseGameActivity activity,Camera camera,
			VertexBufferObjectManager vbom,TextureManager texMan, FontManager fontMan, AssetManager assets) 
	{
		getInstance().engine   =   engine;
		getInstance().activity = activity;
		getInstance().camera   = camera;
		getInstance().vbom     = vbom;
		getInstance().texMan   = texMan;
		getInstance().fontMan  = fontMan;
		getInstance().assets   = assets;
			
		// With a 1280 by 720 camera, MAXX is 1280, MAXY is 720 and SIZE is about 26.67, the
		// spacing unit the menu uses.
		Resources.MAXX = camera.getWidth();
		Resources.MAXY = camera.getHeight();
		Resources.SIZE = MAXX/48;
	}

	public Font fnt32;
	public Font fnt48;
	public Font fnt64;
	
	public BitmapTextureAtlas btaSplash;
	public ITextureRegion itrSplash;
	
	private BitmapTextureAtlas btaLogo;
	public ITextureRegion itrLogo;

	private BitmapTextureAtlas btaHeader;
	public ITextureRegion itrHeader;

	public BitmapTextureAtlas[] btaCake;
	public ITextureRegion[] itrCake;
	
	public BitmapTextureAtlas[] btaFace1;
	public ITextureRegion[] itrFace1;
	public BitmapTextureAtlas[] btaFace2;
	public ITextureRegion[] itrFace2;
	
	public Sound sndBeep;
	public Sound sndGo;
	public Sound sndWin1;
	public Sound sndWin2;
	public Sound sndEat1;
	public Sound sndEat2;
	public Sound sndDraw;
	
	public static float MAXX = 0;
	public static float MAXY = 0;
	public static float SIZE = 0;
	/**
	 * Array lengths for faces and cakes; the loading loops start at index 1, so slot 0 stays null.
	 */
	public static int MAX_FACES = 7; 
	public static int MAX_CAKES = 10; 

	
	public void loadSplash() 
	{
		// The 500 by 500 atlas receives the image at its origin; load sends it to the texture
		// manager so sprites can draw it.
		btaSplash = new BitmapTextureAtlas(texMan,500,500,TextureOptions.DEFAULT);
		itrSplash = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaSplash, activity, "splash.png", 0, 0);
		btaSplash.load();
	}

	public void loadAll()
	{
		loadFiles();
		loadFonts();
		loadSounds();
	}

	public void loadSounds()
	{
    	// On an IOException the stack trace is printed and loading stops, so every sound after the
    	// failing file stays null.
    	try 
	    {
			sndBeep = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "beep.ogg");
			sndGo   = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "go.ogg");
			sndEat1 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "eat1.ogg");
			sndEat2 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "eat2.ogg");
			sndWin1 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "win1.ogg");
			sndWin2 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "win2.ogg");
			sndDraw = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "draw.ogg");
		} 
    	catch (IOException e) 
	    {
			e.printStackTrace();
		}	
    }
	
	public void loadFiles()
	{
		btaLogo = new BitmapTextureAtlas(texMan,500,215); 
		itrLogo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaLogo, activity, "jpsoft.png", 0, 0);
		btaLogo.load();
		btaHeader = new BitmapTextureAtlas(texMan,500,333); 
		itrHeader = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaHeader, activity, "header.png", 0, 0);
		btaHeader.load();
		btaCake = new BitmapTextureAtlas[MAX_CAKES];
		itrCake = new ITextureRegion[MAX_CAKES];
		// Runs for i equal to 1 only, loading cake1.png into slot 1.
		for (int i=1;i<2;i++) 
		{
			try
			{
				btaCake[i] = new BitmapTextureAtlas(texMan,500, 500);
				itrCake[i] = BitmapTextureAtlasTextureRegionFactory.
							 createFromAsset(btaCake[i], activity,"cake"+i+".png", 0, 0);
				btaCake[i].load();
			}
			catch (Error e)
			{
				// An Error while loading a cake is logged and that slot stays null, and loading
				// carries on with the faces.
				Log.i(APP,"Error " + e.getMessage());
			}
		}
		btaFace1 = new BitmapTextureAtlas[MAX_FACES];
		itrFace1 = new ITextureRegion[MAX_FACES];
		btaFace2 = new BitmapTextureAtlas[MAX_FACES];
		itrFace2 = new ITextureRegion[MAX_FACES];
		// Loads six pairs, face1_1 to face1_6 and face2_1 to face2_6, each in its own 100 by 400
		// atlas.
		for (int i=1;i<MAX_FACES;i++) 
		{
			btaFace1[i] = new BitmapTextureAtlas(texMan,100,400);
			itrFace1[i] = BitmapTextureAtlasTextureRegionFactory.
					createFromAsset(btaFace1[i], activity,"face1_"+i+".png", 0, 0);
			btaFace1[i].load();
			btaFace2[i] = new BitmapTextureAtlas(texMan,100,400);
			itrFace2[i] = BitmapTextureAtlasTextureRegionFactory.
					createFromAsset(btaFace2[i], activity,"face2_"+i+".png", 0, 0);
			btaFace2[i].load();
		}
	}
	
	public void loadFonts()
	{
		// The same typeface at 32, 48 and 64 pixels, each in a 256 by 256 atlas, anti-aliased,
		// with colour -1, the ARGB value for opaque white.
		fnt32 = FontFactory.createFromAsset(fontMan, texMan, 256, 256, 
				assets, "font/DejaVuSans.ttf", 32, true, -1);
		fnt32.load();
		fnt48 = FontFactory.createFromAsset(fontMan, texMan, 256, 256, 
				assets, "font/DejaVuSans.ttf", 48, true, -1);
		fnt48.load();
		fnt64 = FontFactory.createFromAsset(fontMan, texMan, 256, 256, 
				assets, "font/DejaVuSans.ttf", 64, true, -1);
		fnt64.load();

	}

	public int loadVar(String name) 
	{
		SharedPreferences settings = activity.getSharedPreferences(APP,0);
		// A missing key reads as 1, so a setting counts as on until 0 is saved.
		return settings.getInt(name, 1);
	}
	
	public void saveVar(String name, int value) 
	{
		 // Same private file as Main.saveVar; commit writes it before returning.
		 SharedPreferences settings = activity.getSharedPreferences(APP,0);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt(name, value);
		 editor.commit();
	 }

	
}
