package pl.bradeto.cartooncamera;

import android.graphics.Bitmap;

/**
 * JNI bridge to the native OpenGL ES renderer: camera frames, shaders, effect parameters and the
 * still picture.
 */
public class NativeFunctions {
	
	static {
		System.loadLibrary("cartooncamera");
	}
	
	//GL context and viewport
	public static native void createGL();
	public static native void initGL(int width, int height);
	public static native void renderFrame(boolean staticFrame, boolean renderFBO);
	
	//effects
	public static native void setShaders(String vertex, String fragment, int vertexLength, int fragmentLength);
	public static native void setActiveEffect(int id);
	public static native void setEffectParam(String name, double value);
	
	//camera frames
	public static native void setRGBArraySize(int width, int height);
	public static native void frameDataToRGB(byte[] data, int width, int height);
	public static native void setTextureCoordinates(double cropScale, int cropHeight, int camId, boolean flip, boolean mirror);
	
	//still picture
	public static native void setPictureArraySize(int width, int height);
	public static native void setPictureColors(Bitmap bmp);
	public static native void deletePictureArrays();
	public static native void getPictureBytes(String path);
}
