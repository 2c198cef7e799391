// Stand-in for AndEngine's game activity: makes the engine and its view, builds the game once the surface exists, runs the engine while resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameCreated, mGameLoaded;

	private final OnPopulateSceneCallback mOnPopulateSceneCallback = () -> {
		mGameLoaded = true;
		mEngine.start();
	};

	private final OnCreateSceneCallback mOnCreateSceneCallback = (final Scene pScene) -> {
		mEngine.setScene(pScene);
		step(() -> onPopulateScene(pScene, mOnPopulateSceneCallback));
	};

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = onCreateEngineOptions();
		mEngine = onCreateEngine(engineOptions);
		if (engineOptions.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(engineOptions.getScreenOrientation().activityInfoOrientation);
		onSetContentView();
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		setContentView(mRenderSurfaceView);
	}

	/** Creates the game once: resources, then the scene, then its population, which starts the engine. */
	@Override
	public void onSurfaceCreated() {
		if (mGameCreated) return;
		mGameCreated = true;
		step(() -> onCreateResources(() -> step(() -> onCreateScene(mOnCreateSceneCallback))));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the engine on every resume once loaded, whereas AndEngine's activity resumes the
		// game when its window regains focus.
		if (mGameLoaded) mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops only the engine; AndEngine's activity also pauses its render surface view.
		mEngine.stop();
	}

	public boolean isGameLoaded() {
		return mGameLoaded;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return mEngine.getFontManager();
	}

	private interface Step {
		void run() throws Exception;
	}

	private static void step(final Step pStep) {
		try {
			pStep.run();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
