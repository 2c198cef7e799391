// Stand-in for AndEngine's screen orientation: the activity orientation that the engine asks for.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
	LANDSCAPE_FIXED(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	public final int activityInfoOrientation;

	ScreenOrientation(final int pActivityInfoOrientation) {
		activityInfoOrientation = pActivityInfoOrientation;
	}
}
