/*
 * Restarts the camera preview on the camera shared through MainActivity. It stops frames, chooses
 * sizes, sizes the native RGB buffer to the chosen preview size and starts again. Each preview
 * frame is converted to RGB natively and a render is requested, unless GLRenderer is drawing or
 * holds a static frame.
 */
package pl.bradeto.cartooncamera;

import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

public class CameraPreview {
	
	/**
	 * Read after setSizes, so the callback converts frames at the size the camera was actually
	 * given.
	 */
	private static Camera.Parameters gParams;
	
	//sets up camera preview
	public static void setUpPreview() {
		if(MainActivity.cameraIsOpen) {
			stopCameraPreview(MainActivity.gCam);
			CameraUtils.setSizes(MainActivity.gCam, MainActivity.gActiveCamId);
			gParams = MainActivity.gCam.getParameters();
			
			NativeFunctions.setRGBArraySize(gParams.getPreviewSize().width, gParams.getPreviewSize().height);
			
			startCameraPreview(MainActivity.gCam);	 
		}
	}
	
	private static void startCameraPreview(Camera c) {
		c.startPreview();
		
		try {
			MainActivity.gCam.setPreviewDisplay(MainActivity.surfaceHolder);
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		MainActivity.gCam.setPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera c) {
				// Frames that arrive while a frame is drawing or the image is frozen are dropped,
				// not queued.
				if(!GLRenderer.rendering && !GLRenderer.staticFrame) {
					NativeFunctions.frameDataToRGB(data, gParams.getPreviewSize().width, gParams.getPreviewSize().height);
					MainActivity.glView.requestRender();
				}
			}
		});
	}
	
	private static void stopCameraPreview(Camera c) {
		//stop preview
		try {
			// The callback is cleared before stopping, so no frame reaches native code during the
			// size change.
			MainActivity.gCam.setPreviewCallback(null);
			MainActivity.gCam.stopPreview();
		} catch(Exception e) {
			Log.d("MyDebug", "stopCameraPreview: Error stopping camera preview: " + e.getMessage());
		}
	}

}
