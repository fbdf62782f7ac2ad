package pl.bradeto.cartooncamera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts MainActivity under Robolectric and plays the GL thread's part, since no GL surface is made
 * here: GLRenderer gets a GL10 stand-in whose maximum texture size is 2048.
 */
final class AppStart {
	
	static final GLRenderer RENDERER = new GLRenderer();
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				if(method.getName().equals("glGetIntegerv")) {
					((int[]) args[1])[(Integer) args[2]] = 2048;
				}
				return null;
			});
	
	static ActivityController<MainActivity> start() {
		return start(1);
	}
	
	//as a fresh process on a device with this many cameras
	static ActivityController<MainActivity> start(int cameras) {
		ShadowNativeFunctions.reset();
		MainActivity.gActiveCamId = 0;
		for(int i = 0; i < cameras; i++) {
			ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
		}
		ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
		GLRenderer.maxTextureSize = 0;
		RENDERER.onSurfaceCreated(GL, null);
		RENDERER.onSurfaceChanged(GL, MainActivity.flPreview.getWidth(), MainActivity.flPreview.getHeight());
		return activity;
	}
	
	//one camera frame through the app's preview callback, then the draw it asks for
	static byte[] frame() {
		byte[] nv21 = new byte[ShadowNativeFunctions.rgbWidth * ShadowNativeFunctions.rgbHeight * 3 / 2];
		nv21[0] = 42;
		shadowOf(MainActivity.gCam).invokePreviewCallback(nv21);
		RENDERER.onDrawFrame(GL);
		return nv21;
	}
}
