/*
 * Drives the GL surface. It creates the native GL context, sets up native GL and restarts the
 * camera preview on each surface change, and has native code draw each frame. Its static flags are
 * read by CameraPreview and Effect: rendering drops camera frames during a draw, and staticFrame
 * freezes the image so draws happen only on request. Two one-shot handlers get a message after the
 * next surface change or drawn frame.
 */
package pl.bradeto.cartooncamera;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer{
	
    public static boolean 	rendering = false;
    public static boolean 	renderFBO = false;
    public static boolean 	staticFrame = false;
    /**
     * Queried once per process and kept across surface recreations; 1024 is used if GL reports no
     * positive value.
     */
    public static int 		maxTextureSize = 0;
    
    public static Handler handler = null;
    public static Handler surfaceChangedHandler = null;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//create context here
		NativeFunctions.createGL();
		
        int[] maxTextureSizeBuffer = new int[1];
        
        if (maxTextureSize == 0) {
            gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxTextureSizeBuffer, 0);
            maxTextureSize = maxTextureSizeBuffer[0];
            if (maxTextureSize <= 0) {
                maxTextureSize = 1024;
            }
        }
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		//init OpenGL and native side here
		NativeFunctions.initGL(width, height);
		
		//set up preview
		boolean success = false;
		int tries = 0;
		// Repeats until setUpPreview returns without throwing. After 10 failed tries the last error
		// is thrown on the GL thread.
		while(!success) {
			try {
				CameraPreview.setUpPreview();
				success = true;
			} catch(Exception e) {
				success = false;
				if(++tries == 10) throw e;
			}
		}
		
		if(surfaceChangedHandler != null) {
			// dispatchMessage runs the handler at once on this GL thread, not on its looper. The
			// handler is then cleared so it fires only once.
			surfaceChangedHandler.dispatchMessage(Message.obtain(surfaceChangedHandler, 2));
			surfaceChangedHandler = null;
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		//render here
		rendering = true;
		NativeFunctions.renderFrame(staticFrame, renderFBO);
		rendering = false;
		
		if(handler != null) {
			// Message code 1 follows a drawn frame, and code 2 follows a surface change.
			handler.dispatchMessage(Message.obtain(handler, 1));
			handler = null;
		}
	}
}
