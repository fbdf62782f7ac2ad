package pl.bradeto.cartooncamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start example (README): starts the app, plays the GL thread, prints what reached the renderer
 * stand-in and writes the screen to target/screen.png. Not a test: surefire's defaults leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h752dp-land")
//native graphics, since the legacy canvas draws no real view positions or text
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	
	@Test
	public void run() throws IOException {
		MainActivity activity = AppStart.start().get();
		AppStart.frame();
		
		Camera.Size preview = MainActivity.gCam.getParameters().getPreviewSize();
		System.out.println("camera " + MainActivity.gActiveCamId + " open: " + MainActivity.cameraIsOpen
				+ ", preview " + preview.width + "x" + preview.height);
		System.out.println("shaders loaded: " + ShadowNativeFunctions.fragmentShaders.size());
		for(String fragment : ShadowNativeFunctions.fragmentShaders) {
			System.out.println("  " + fragment.substring(0, fragment.indexOf('\n')));
		}
		System.out.println("active effect: " + ShadowNativeFunctions.activeEffect + " ("
				+ EffectUtils.effectList.get(EffectUtils.activeEffect).getName() + "), parameters " + ShadowNativeFunctions.params);
		System.out.println("frames drawn: " + ShadowNativeFunctions.framesDrawn);
		
		//lets the pending layout pass run, then draws the window
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + screen.getWidth() + "x" + screen.getHeight() + " written to target/screen.png");
	}
}
