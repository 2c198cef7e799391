// Stand-in for AndEngine's vertex buffer manager: vertex buffers are the renderer's, so it holds none.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
