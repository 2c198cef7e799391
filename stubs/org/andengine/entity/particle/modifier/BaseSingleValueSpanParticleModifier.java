// Stand-in for AndEngine's span modifier: moves one value of a particle from one value to another over a time span.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.Entity;

public abstract class BaseSingleValueSpanParticleModifier<T extends Entity> {
	private final float mFromTime, mToTime, mFromValue, mToValue;

	public BaseSingleValueSpanParticleModifier(final float pFromTime, final float pToTime,
			final float pFromValue, final float pToValue) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	public void onUpdateParticle(final T pEntity, final float pAge) {
		final float part = Math.max(0, Math.min(1, (pAge - mFromTime) / (mToTime - mFromTime)));
		onSetValue(pEntity, mFromValue + (mToValue - mFromValue) * part);
	}

	protected abstract void onSetValue(T pEntity, float pValue);
}
