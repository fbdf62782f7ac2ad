/*
 * Tests read back from these public static fields what reached the native side. reset clears them
 * at each start, and the still picture lives in picture from setPictureArraySize until
 * deletePictureArrays sets it to null.
 */
package pl.bradeto.cartooncamera;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native OpenGL ES renderer library behind NativeFunctions, which is not rebuilt:
 * a Robolectric shadow (registered in robolectric.properties) that draws nothing and keeps what the
 * app hands it. getPictureBytes writes the held still picture as a JPEG.
 */
@Implements(NativeFunctions.class)
public class ShadowNativeFunctions {
	
	public static int 					rgbWidth, rgbHeight;
	public static byte[] 				lastFrame;
	public static double 				cropScale;
	public static int 					cropHeight;
	public static List<String> 			fragmentShaders = new ArrayList<String>();
	public static int 					activeEffect;
	public static Map<String, Double> 	params 			= new HashMap<String, Double>();
	public static Bitmap 				picture;
	public static int 					framesDrawn;
	
	//a fresh library, as at each start of the app
	public static void reset() {
		rgbWidth = rgbHeight = cropHeight = activeEffect = framesDrawn = 0;
		cropScale = 0;
		lastFrame = null;
		picture = null;
		fragmentShaders.clear();
		params.clear();
	}
	
	@Implementation
	protected static void createGL() {
	}
	
	@Implementation
	protected static void initGL(int width, int height) {
	}
	
	@Implementation
	protected static void renderFrame(boolean staticFrame, boolean renderFBO) {
		framesDrawn++;
	}
	
	@Implementation
	protected static void setShaders(String vertex, String fragment, int vertexLength, int fragmentLength) {
		fragmentShaders.add(fragment.substring(0, fragmentLength));
	}
	
	@Implementation
	protected static void setActiveEffect(int id) {
		activeEffect = id;
	}
	
	@Implementation
	protected static void setEffectParam(String name, double value) {
		params.put(name, value);
	}
	
	@Implementation
	protected static void setRGBArraySize(int width, int height) {
		rgbWidth = width;
		rgbHeight = height;
	}
	
	@Implementation
	protected static void frameDataToRGB(byte[] data, int width, int height) {
		lastFrame = data.clone();
	}
	
	@Implementation
	protected static void setTextureCoordinates(double scale, int height, int camId, boolean flip, boolean mirror) {
		cropScale = scale;
		cropHeight = height;
	}
	
	@Implementation
	protected static void setPictureArraySize(int width, int height) {
		picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
	
	@Implementation
	protected static void setPictureColors(Bitmap bmp) {
		int[] colors = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(colors, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		picture.setPixels(colors, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
	}
	
	@Implementation
	protected static void deletePictureArrays() {
		picture = null;
	}
	
	@Implementation
	protected static void getPictureBytes(String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
