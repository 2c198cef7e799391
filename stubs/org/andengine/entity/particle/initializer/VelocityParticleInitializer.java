// Stand-in for AndEngine's velocity initializer: gives each new particle a random velocity within the ranges.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.ParticleSystem.Particle;

public class VelocityParticleInitializer<T extends Entity> {
	private final float mMinVelocityX, mMaxVelocityX, mMinVelocityY, mMaxVelocityY;

	public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX,
			final float pMinVelocityY, final float pMaxVelocityY) {
		mMinVelocityX = pMinVelocityX;
		mMaxVelocityX = pMaxVelocityX;
		mMinVelocityY = pMinVelocityY;
		mMaxVelocityY = pMaxVelocityY;
	}

	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.velocityX = mMinVelocityX + (float) Math.random() * (mMaxVelocityX - mMinVelocityX);
		pParticle.velocityY = mMinVelocityY + (float) Math.random() * (mMaxVelocityY - mMinVelocityY);
	}
}
