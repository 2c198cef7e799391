// Stand-in for AndEngine's update handler: called on every engine update with the seconds passed.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
