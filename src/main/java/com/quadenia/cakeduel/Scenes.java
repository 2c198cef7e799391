/*
 * Keeps the scene objects in static fields and builds them on request. Each create method
 * constructs a scene and reports it through the engine's scene callback. setScene records the
 * current scene before showing it, and Main's back-key handling reads that record.
 */
package com.quadenia.cakeduel;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

public class Scenes
{
	public static Scene splashscene;
	public static Scene menuscene;
	public static Scene gamescene;
	public static Scene endscene;
	
	public static Scene currentScene;
	
	private static final Scenes ME = new Scenes();
	public static Scenes getInstance() { return ME; }
	
	public void createSplash(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
	{
		Resources.getInstance().loadSplash();
		splashscene = new Splash();
		pOnCreateSceneCallback.onCreateSceneFinished(splashscene);
    }
	
	public void createMenu(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
	{
		menuscene = new Menu();
		pOnCreateSceneCallback.onCreateSceneFinished(menuscene);
    }
	
	public void createGame(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
	{
		gamescene = new Game();
		pOnCreateSceneCallback.onCreateSceneFinished(gamescene);
    }
	
	public void setScene(Scene s)
	{
		// Main.onKeyDown compares currentScene with menuscene, so scene changes need to go through
		// this method.
		currentScene=s;
		Resources.getInstance().engine.setScene(s);
	}
	
	public Scene getScene()
	{
		return currentScene;
	}
}
