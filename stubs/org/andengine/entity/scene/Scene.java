// Stand-in for AndEngine's scene: the root entity, its background, touch areas and touch dispatch.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final List<Entity> mTouchAreas = new ArrayList<Entity>();
	private final Map<Integer, Entity> mTouchAreaBindings = new HashMap<Integer, Entity>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mFrontToBack;
	private boolean mTouchAreaBindingOnActionDown;

	public void registerTouchArea(final Entity pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** By default the areas are asked in the order they were registered (back to front). */
	public void setOnAreaTouchTraversalFrontToBack() {
		mFrontToBack = true;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDown = pEnabled;
	}

	/** Clearing the screen is the renderer's. */
	public void setBackground(final Background pBackground) {
	}

	public void back() {
	}

	/**
	 * The area bound to the pointer is asked first; then the areas that contain the touch, until one
	 * takes it; what none takes goes to the scene's touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int id = pSceneTouchEvent.getPointerID();
		final Entity bound = mTouchAreaBindings.get(id);
		if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) mTouchAreaBindings.remove(id);
		if (bound != null && onAreaTouchEvent(pSceneTouchEvent, bound)) return true;
		final int count = mTouchAreas.size();
		for (int i = 0; i < count; i++) {
			final Entity area = mTouchAreas.get(mFrontToBack ? count - 1 - i : i);
			if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& onAreaTouchEvent(pSceneTouchEvent, area)) {
				if (mTouchAreaBindingOnActionDown && pSceneTouchEvent.isActionDown()) mTouchAreaBindings.put(id, area);
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final Entity pArea) {
		return pArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - pArea.getX(), pSceneTouchEvent.getY() - pArea.getY());
	}
}
