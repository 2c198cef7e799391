// Stand-in for AndEngine's OpenGL state: drawing is the renderer's, so its switches do nothing.
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
