// Stand-in for AndEngine's particle system: on each update makes particles at its emitter's point, moves and modifies them.
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.BaseSingleValueSpanParticleModifier;

public class ParticleSystem<T extends Entity> extends Entity {
	private final IEntityFactory<T> mEntityFactory;
	private final PointParticleEmitter mParticleEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final List<VelocityParticleInitializer<T>> mInitializers = new ArrayList<VelocityParticleInitializer<T>>();
	private final List<BaseSingleValueSpanParticleModifier<T>> mModifiers = new ArrayList<BaseSingleValueSpanParticleModifier<T>>();
	private final List<Particle<T>> mParticles = new ArrayList<Particle<T>>();
	private float mParticlesDue;

	public ParticleSystem(final IEntityFactory<T> pEntityFactory, final PointParticleEmitter pParticleEmitter,
			final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum) {
		mEntityFactory = pEntityFactory;
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
	}

	public void addParticleInitializer(final VelocityParticleInitializer<T> pInitializer) {
		mInitializers.add(pInitializer);
	}

	public void addParticleModifier(final BaseSingleValueSpanParticleModifier<T> pModifier) {
		mModifiers.add(pModifier);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mParticlesDue += pSecondsElapsed * (mRateMinimum + (float) Math.random() * (mRateMaximum - mRateMinimum));
		for (; mParticlesDue >= 1 && mParticles.size() < mParticlesMaximum; mParticlesDue--) {
			final Particle<T> particle = new Particle<T>(mEntityFactory.create(mParticleEmitter.getCenterX(), mParticleEmitter.getCenterY()));
			for (VelocityParticleInitializer<T> initializer : mInitializers) initializer.onInitializeParticle(particle);
			mParticles.add(particle);
			// Particles become children of this system here, whereas AndEngine's particle system
			// draws its particles itself without attaching them.
			attachChild(particle.entity);
		}
		for (Particle<T> particle : mParticles) {
			particle.age += pSecondsElapsed;
			particle.entity.setPosition(particle.entity.getX() + particle.velocityX * pSecondsElapsed,
					particle.entity.getY() + particle.velocityY * pSecondsElapsed);
			for (BaseSingleValueSpanParticleModifier<T> modifier : mModifiers) modifier.onUpdateParticle(particle.entity, particle.age);
		}
	}

	public static class Particle<T extends Entity> {
		public final T entity;
		public float velocityX, velocityY, age;

		Particle(final T pEntity) {
			entity = pEntity;
		}
	}
}
