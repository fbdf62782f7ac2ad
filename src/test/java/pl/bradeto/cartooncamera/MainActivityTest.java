/*
 * Checks MainActivity's start and its effect controls on a 1280x752 landscape screen. The tests
 * cover camera and GL setup, effect cycling, slider values, UI scaling, choosing the picture and
 * preview sizes, and dropping frames during a still picture. AppStart starts the app and plays the
 * GL thread, and the values are read back from ShadowNativeFunctions.
 */
package pl.bradeto.cartooncamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h752dp-land")
public class MainActivityTest {
	
	//Robolectric's camera, but its preview fails to start while broken is set
	@Implements(Camera.class)
	public static class BrokenCamera extends ShadowCamera {
		/**
		 * Static, so each test that sets it resets it in a finally block.
		 */
		static boolean broken;
		
		@Override
		@Implementation
		protected void startPreview() {
			if(broken) throw new RuntimeException("startPreview failed");
			super.startPreview();
		}
	}
	
	/**
	 * Compares exactly the three slider names, in row order.
	 */
	private static void assertSliders(String... names) {
		for(int i = 0; i < 3; i++) {
			assertEquals(names[i], MainActivity.paramNameList.get(i).getText().toString());
		}
	}
	
	@Test
	public void startOpensCameraLoadsEffectsAndDrawsFrames() {
		ActivityController<MainActivity> app = AppStart.start();
		assertTrue(MainActivity.cameraIsOpen);
		assertTrue(shadowOf(MainActivity.gCam).isPreviewing());
		// Child 1, after the layout's own child, so it is drawn on top.
		assertEquals(MainActivity.glView, MainActivity.flPreview.getChildAt(1));
		// One fragment shader per effect, six in all, loaded once the surface message arrives.
		assertEquals(6, ShadowNativeFunctions.fragmentShaders.size());
		assertTrue(ShadowNativeFunctions.fragmentShaders.get(5).contains("uniform float Vignette;"));
		assertSliders("Edges", "Shadows", "Saturation");
		//defaults: Edges 2.5 of 0..7, Shadows 10 of 1..10
		assertEquals(250, MainActivity.seekBarsList.get(0).getProgress());
		// Bars count in hundredths above the minimum: Shadows 10 with minimum 1 gives (10-1)*100 =
		// 900, which is also the maximum.
		assertEquals(900, MainActivity.seekBarsList.get(1).getProgress());
		assertEquals(900, MainActivity.seekBarsList.get(1).getMax());
		// The native side gets the value itself, not the bar's progress.
		assertEquals(1.5, ShadowNativeFunctions.params.get("Saturation"), 0);
		
		byte[] frame = AppStart.frame();
		// The frame reaches the native side byte for byte, and each frame leads to exactly one
		// draw.
		assertArrayEquals(frame, ShadowNativeFunctions.lastFrame);
		assertEquals(1, ShadowNativeFunctions.framesDrawn);
		
		Camera first = MainActivity.gCam;
		// Pause releases the camera, and resume opens a new Camera object.
		app.pause();
		assertTrue(shadowOf(first).isReleased());
		app.resume();
		assertTrue(MainActivity.cameraIsOpen);
		assertNotSame(first, MainActivity.gCam);
	}
	
	//on its own thread, as on a device: the GL thread ends with the camera's error
	@Test
	@Config(shadows = BrokenCamera.class)
	public void previewThatNeverStartsEndsTheGlThreadWithItsError() throws InterruptedException {
		AppStart.start();
		BrokenCamera.broken = true;
		final Throwable[] error = new Throwable[1];
		// The surface change runs off the main thread. BrokenCamera throws from startPreview, and
		// nothing catches the error, so the thread ends with it.
		Thread gl = new Thread(() -> AppStart.RENDERER.onSurfaceChanged(AppStart.GL, 1280, 752));
		gl.setDaemon(true);
		gl.setUncaughtExceptionHandler((t, e) -> error[0] = e);
		gl.start();
		try {
			// The time limit makes a hang fail at the assertion instead of blocking the run.
			gl.join(10000);
			assertFalse(gl.isAlive());
			assertEquals("startPreview failed", error[0].getMessage());
		} finally {
			BrokenCamera.broken = false;
		}
	}
	
	@Test
	public void nextEffectChangesSlidersAndWrapsAfterTheSixth() {
		MainActivity activity = AppStart.start().get();
		View next = activity.findViewById(R.id.btn_right_arrow);
		next.performClick();
		assertSliders("Edges", "Shadows", "Vignette");
		assertEquals(1, ShadowNativeFunctions.activeEffect);
		next.performClick();
		assertSliders("Edges", "Saturation", "Colors");
		// Four more clicks from index 2 go to 3, 4 and 5, and the last wraps to 0.
		for(int i = 0; i < 4; i++) {
			next.performClick();
		}
		assertEquals(0, ShadowNativeFunctions.activeEffect);
		assertSliders("Edges", "Shadows", "Saturation");
	}
	
	@Test
	public void previousOfTheFirstEffectIsTheSixth() {
		AppStart.start();
		// An index of -1 wraps to the sixth effect, whose Vignette starts at 0.
		EffectUtils.switchEffect(-1);
		assertEquals(5, ShadowNativeFunctions.activeEffect);
		assertEquals(0.0, ShadowNativeFunctions.params.get("Vignette"), 0);
	}
	
	//Edges starts at 0, Shadows at 1: the bar's 0 is the minimum
	@Test
	public void slidersSendTheirValueAboveTheMinimum() {
		AppStart.start();
		MainActivity.seekBarsList.get(0).setProgress(300);
		MainActivity.seekBarsList.get(1).setProgress(500);
		// Edges minimum 0: 300/100 = 3.0. Shadows minimum 1: 1 + 500/100 = 6.0.
		assertEquals(3.0, ShadowNativeFunctions.params.get("Edges"), 1e-9);
		assertEquals(6.0, ShadowNativeFunctions.params.get("Shadows"), 1e-9);
	}
	
	@Test
	public void paramsButtonHidesAndShowsTheSliders() {
		MainActivity activity = AppStart.start().get();
		View button = activity.findViewById(R.id.btn_effect_params);
		View bars = activity.findViewById(R.id.barsLayout);
		// The bars start visible, so the first click hides them.
		button.performClick();
		assertEquals(View.INVISIBLE, bars.getVisibility());
		assertEquals(R.drawable.effect_params_btn2, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		assertEquals(View.VISIBLE, bars.getVisibility());
		assertEquals(R.drawable.effect_params_btn, shadowOf(button.getBackground()).getCreatedFromResId());
	}
	
	@Test
	public void topAppsOpensTheAppWall() {
		MainActivity activity = AppStart.start().get();
		activity.findViewById(R.id.btn_top_apps).performClick();
		assertEquals(AppWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
	//1920x1080 against the 1280x752 design: width x1.5, height x1.436, text x1.484
	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land")
	public void controlsFollowTheScreenSize() {
		MainActivity activity = AppStart.start().get();
		View shoot = activity.findViewById(R.id.btn_take_picture);
		assertEquals(240, shoot.getLayoutParams().width);
		assertEquals(287, shoot.getLayoutParams().height);
		TextView name = activity.findViewById(R.id.paramName2);
		assertEquals(45, ((RelativeLayout.LayoutParams) name.getLayoutParams()).leftMargin);
		assertEquals(114, ((RelativeLayout.LayoutParams) name.getLayoutParams()).topMargin);
		assertEquals(38.6, name.getTextSize(), 0.1);
		assertEquals(48, MainActivity.seekBarsList.get(0).getThumb().getIntrinsicWidth());
		
		//match_parent and wrap_content are flags, not sizes
		Button wide = new Button(activity);
		wide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// 640x376 is half the design. WRAP_CONTENT is -2, and halving it would give -1, which is
		// MATCH_PARENT, so both flags must come back unchanged.
		UiUtils.scaleUi(Collections.<Object>singletonList(wide), 640, 376);
		assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, wide.getLayoutParams().width);
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, wide.getLayoutParams().height);
	}
	
	@Test
	public void setSizesPicksTheFirstPictureWithAPreviewOfItsRatio() {
		AppStart.start();
		Camera.Parameters p = MainActivity.gCam.getParameters();
		p.set("picture-size-values", "4000x3000,3000x2000,1600x900");
		p.set("preview-size-values", "1920x1080,1080x720,720x480");
		// The pictures are 4:3, 3:2 and 16:9. 4000x3000 has no 4:3 preview, so 3000x2000 is the
		// first picture whose ratio a preview shares, and of the two 3:2 previews the test expects
		// 720x480.
		CameraUtils.setSizes(MainActivity.gCam, 0);
		assertEquals(3000, p.getPictureSize().width);
		assertEquals(720, p.getPreviewSize().width);
		//3:2 on the 1280x752 view: the height is cropped
		assertEquals(1, ShadowNativeFunctions.cropHeight);
		// At 3:2 the 1280-wide view is 1280/1.5 ≈ 853.3 pixels tall, of which 752 are shown, so
		// the scale is about 0.881.
		assertEquals(752 / (1280 / 1.5), ShadowNativeFunctions.cropScale, 1e-9);
		
		//no preview of 4:3: the largest picture and the last preview
		p.set("picture-size-values", "4000x3000");
		p.set("preview-size-values", "1920x1080,1280x720");
		CameraUtils.setSizes(MainActivity.gCam, 0);
		assertEquals(4000, p.getPictureSize().width);
		assertEquals(1280, p.getPreviewSize().width);
		assertEquals(0, ShadowNativeFunctions.cropHeight);
	}
	
	@Test
	public void previewFramesAreDroppedWhileAStillFrameIsShown() {
		AppStart.start();
		// Set directly and reset in a finally block, since it is a static that the other tests
		// share.
		GLRenderer.staticFrame = true;
		try {
			shadowOf(MainActivity.gCam).invokePreviewCallback(new byte[16]);
			// The frame is dropped before it reaches the native side.
			assertNull(ShadowNativeFunctions.lastFrame);
		} finally {
			GLRenderer.staticFrame = false;
		}
	}
}
