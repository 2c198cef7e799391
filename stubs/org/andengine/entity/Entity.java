// Stand-in for AndEngine's entity: position, size, colour, visibility, z-order and children; drawing is the renderer's.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class Entity {
	protected float mX, mY, mWidth, mHeight;
	private boolean mVisible = true;
	private Color mColor = Color.WHITE;
	private float mAlpha = 1, mScale = 1, mRotation;
	private int mZIndex;
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<Entity>();

	public Entity() {
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public Color getColor() {
		return mColor;
	}

	public void setColor(final Color pColor) {
		mColor = pColor;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public float getScaleX() {
		return mScale;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	/**
	 * Unlike AndEngine, which throws if the entity already has a parent, this stub re-parents it
	 * and leaves it in the old parent's list.
	 */
	public void attachChild(final Entity pEntity) {
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public void detachSelf() {
		if (mParent != null) mParent.detachChild(this);
	}

	public boolean detachChild(final Entity pEntity) {
		if (!mChildren.remove(pEntity)) return false;
		pEntity.mParent = null;
		return true;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	/** Orders the children by z-index, keeping the attach order among equals. */
	public void sortChildren(final boolean pImmediate) {
		// Sorts at once whatever pImmediate is, whereas AndEngine defers the sort to the next
		// update when it is false.
		mChildren.sort(Comparator.comparingInt(Entity::getZIndex));
	}

	/**
	 * Does nothing here, whereas AndEngine's reset restores visibility, rotation, scale and colour
	 * and resets modifiers and children.
	 */
	public void reset() {
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (Entity child : mChildren.toArray(new Entity[0])) child.onUpdate(pSecondsElapsed);
	}

	public boolean contains(final float pX, final float pY) {
		return pX >= mX && pX < mX + mWidth && pY >= mY && pY < mY + mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
