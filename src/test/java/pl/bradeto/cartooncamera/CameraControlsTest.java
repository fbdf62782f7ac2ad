/*
 * Exercises MainActivity's picture, flash and camera-switch buttons on a 1280x752 landscape
 * screen. AppStart plays the GL thread, and ShadowNativeFunctions records what reaches the native
 * side. A custom camera shadow makes a click on the shutter run the whole save path synchronously.
 */
package pl.bradeto.cartooncamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h752dp-land")
public class CameraControlsTest {
	
	//Robolectric's camera, but the JPEG callback gets real JPEG bytes instead of an empty array
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Set before the activity starts and handed unchanged to every takePicture.
		 */
		static byte[] jpeg;
		@RealObject private Camera camera;
		
		@Override
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
			// The callback runs at once on the calling thread, so performClick returns only after
			// onPictureTaken. The shutter and raw callbacks are ignored.
			jpegCallback.onPictureTaken(jpeg, camera);
		}
	}
	
	/**
	 * The resource id the view's current background was created from, read through Robolectric's
	 * drawable shadow.
	 */
	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
	
	@Test
	@Config(shadows = JpegCamera.class)
	public void pictureIsSavedHalvedToTheTextureSizeAndThePreviewRunsAgain() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		JpegCamera.jpeg = jpeg.toByteArray();
		MainActivity activity = AppStart.start().get();
		
		activity.findViewById(R.id.btn_take_picture).performClick();
		assertTrue(GLRenderer.staticFrame);
		// The draw stands in for the GL thread. It is what leads to the save, and the toast text
		// is the saved path.
		AppStart.RENDERER.onDrawFrame(AppStart.GL);
		
		String saved = ShadowToast.getTextOfLatestToast();
		assertTrue(saved, saved.matches(Environment.getExternalStorageDirectory() + "/Cartoon_Camera/Cartoon_\\d{8}_\\d{6}\\.jpg"));
		Bitmap picture = BitmapFactory.decodeFile(saved);
		assertEquals(1500, picture.getWidth());
		assertEquals(1000, picture.getHeight());
		assertFalse(GLRenderer.staticFrame);
		// Once the picture is saved, preview frames reach the native side again.
		assertArrayEquals(AppStart.frame(), ShadowNativeFunctions.lastFrame);
	}
	
	@Test
	public void flashGoesOnAndOffAndIsDisabledOnACameraWithout() {
		// Gives camera 1 a flash list of only off. The test relies on this still being set when
		// the app opens camera 1.
		Camera second = Camera.open(1);
		second.getParameters().set("flash-mode-values", "off");
		second.release();
		MainActivity activity = AppStart.start(2).get();
		View flash = activity.findViewById(R.id.btn_flash);
		
		// The first click turns the flash on, since the mode starts as something other than ON.
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_ON, MainActivity.gCam.getParameters().getFlashMode());
		assertEquals(R.drawable.flash_on_btn, background(flash));
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, MainActivity.gCam.getParameters().getFlashMode());
		assertEquals(R.drawable.flash_off_btn, background(flash));
		
		// Switching to camera 1, which has no ON mode, disables the button.
		activity.findViewById(R.id.btn_switch_camera).performClick();
		assertFalse(flash.isEnabled());
		assertEquals(R.drawable.flash_dis, background(flash));
	}
	
	@Test
	public void switchGoesToTheNextCameraAndBackAndIsDisabledWithOne() {
		// Two cameras, so the switch listener is registered.
		View button = AppStart.start(2).get().findViewById(R.id.btn_switch_camera);
		Camera first = MainActivity.gCam;
		button.performClick();
		// (0+1)%2 = 1, and the first camera has been released before the second was opened.
		assertEquals(1, MainActivity.gActiveCamId);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(first).isReleased());
		assertTrue(shadowOf(MainActivity.gCam).isPreviewing());
		button.performClick();
		// (1+1)%2 = 0, back to the first camera.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		
		// AppStart adds camera infos on top of those already there, so they are cleared first to
		// leave exactly one.
		ShadowCamera.clearCameraInfo();
		button = AppStart.start(1).get().findViewById(R.id.btn_switch_camera);
		assertFalse(button.isEnabled());
		assertEquals(R.drawable.switch_camera_disabled, background(button));
	}
}
