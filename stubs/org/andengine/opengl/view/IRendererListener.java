// Stand-in for AndEngine's renderer listener: told when the surface exists.
package org.andengine.opengl.view;

public interface IRendererListener {
	void onSurfaceCreated();
}
