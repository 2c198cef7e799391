// Stand-in for AndEngine's entity factory: makes the entity for a particle at a point.
package org.andengine.entity;

public interface IEntityFactory<T extends Entity> {
	T create(float pX, float pY);
}
