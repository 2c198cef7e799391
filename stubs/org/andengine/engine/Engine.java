// Stand-in for AndEngine's engine: runs the update loop on the host's main looper and clock, and hands touches to the scene.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	private final EngineOptions mEngineOptions;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = this::onTick;
	protected long mFrameMillis = 16;
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTick = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, mFrameMillis);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	private void onTick() {
		final long now = SystemClock.uptimeMillis();
		onUpdate((now - mLastTick) / 1000f);
		mLastTick = now;
		if (mRunning) mHandler.postDelayed(mTick, mFrameMillis);
	}

	/** Runs the update handlers, which may register and unregister handlers meanwhile, then the scene. */
	public void onUpdate(final float pSecondsElapsed) {
		for (IUpdateHandler handler : mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			if (mUpdateHandlers.contains(handler)) handler.onUpdate(pSecondsElapsed);
		}
		// This stub neither updates the camera's HUD nor offers it touches, unlike AndEngine's
		// engine, which updates the camera and gives touches to the HUD before the scene.
		if (mScene != null) mScene.onUpdate(pSecondsElapsed);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	/** Turns each pointer of the view's motion event into a TouchEvent in camera coordinates. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		final int action = pEvent.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
			for (int i = 0; i < pEvent.getPointerCount(); i++) onTouch(pView, pEvent, i, action);
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			onTouch(pView, pEvent, pEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			onTouch(pView, pEvent, pEvent.getActionIndex(), TouchEvent.ACTION_UP);
		} else {
			onTouch(pView, pEvent, pEvent.getActionIndex(), action);
		}
		return true;
	}

	private void onTouch(final View pView, final MotionEvent pEvent, final int pIndex, final int pAction) {
		final Camera camera = mEngineOptions.getCamera();
		final int id = pEvent.getPointerId(pIndex);
		if (mScene != null && (id == 0 || mEngineOptions.getTouchOptions().needsMultiTouch())) {
			mScene.onSceneTouchEvent(new TouchEvent(pAction, id,
					pEvent.getX(pIndex) * camera.getWidth() / pView.getWidth(),
					pEvent.getY(pIndex) * camera.getHeight() / pView.getHeight()));
		}
	}
}
