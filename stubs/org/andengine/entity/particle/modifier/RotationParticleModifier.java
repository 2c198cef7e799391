// Stand-in for AndEngine's rotation modifier: turns a particle over its time span.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.Entity;

public class RotationParticleModifier<T extends Entity> extends BaseSingleValueSpanParticleModifier<T> {
	public RotationParticleModifier(final float pFromTime, final float pToTime, final float pFromRotation, final float pToRotation) {
		super(pFromTime, pToTime, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValue(final T pEntity, final float pValue) {
		pEntity.setRotation(pValue);
	}
}
