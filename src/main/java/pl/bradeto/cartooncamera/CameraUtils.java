/*
 * Chooses camera picture and preview sizes and maps the preview's aspect ratio onto the on-screen
 * preview layout. setSizes takes the first picture size, in SizeComparator order, whose aspect
 * ratio exactly equals that of some preview size. It then writes both sizes and the NV21 format to
 * the camera. Before applying the parameters, it passes the preview ratio to
 * setTextureCoordinates, which works out the crop scale that fills MainActivity's preview layout
 * and hands it to native code.
 */
package pl.bradeto.cartooncamera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraUtils {
	
	//sets texture coordinates to fit surfaceview size
	public static void setTextureCoordinates(double ratio, int camId) {
		boolean	cameraFlip				=	false;
		boolean cameraMirror			=	false;

		int width  = MainActivity.flPreview.getWidth();
        int height = MainActivity.flPreview.getHeight();
		// finalHeight is the height the image would need at the layout's full width; finalWidth is
		// the width it would need at full height.
		double finalHeight = width	/	ratio;
        double finalWidth  = height	*	ratio;

        // Example: a 1920x1080 layout with ratio 4/3 gives finalHeight 1440, which is at least
        // 1080, so 1080/1440 = 0.75 is passed with flag 1. A layout whose finalHeight is below its
        // height is cropped by width with flag 0 instead.
        if(finalHeight >= height) {
        	double cropScaleHeight	=	MainActivity.flPreview.getHeight() / finalHeight;
        	NativeFunctions.setTextureCoordinates(cropScaleHeight, 1, camId, cameraFlip, cameraMirror);
        } else {
        	double cropScaleWidth 	=	MainActivity.flPreview.getWidth() / finalWidth;
        	NativeFunctions.setTextureCoordinates(cropScaleWidth, 0, camId, cameraFlip, cameraMirror);
        }
	}
	
	//picks picture and preview sizes with matching aspect ratios
	public static void setSizes(Camera c, int camId) {
		Camera.Parameters p = c.getParameters();
		
		List<Camera.Size> supportedPreviewSizes = p.getSupportedPreviewSizes();
		List<Camera.Size> supportedPictureSizes = p.getSupportedPictureSizes();
		
		Collections.sort(supportedPreviewSizes, new SizeComparator());
		Collections.sort(supportedPictureSizes, new SizeComparator());
		
		List<Camera.Size> correctPreviewSizes = new ArrayList<Camera.Size>();
		
		boolean correct = false;
		Camera.Size pictureSize = null;
		Camera.Size previewSize = null;
		
		for(int i = 0; i < supportedPictureSizes.size(); i++) {
			pictureSize = supportedPictureSizes.get(i);
			double pictureAspectRatio = (double)pictureSize.width / pictureSize.height;
		
			// Ratios are compared as exact doubles. 4000x3000 and 640x480 both give 4/3 and match,
			// because division rounds the same fraction to the same double.
			for(Camera.Size s : supportedPreviewSizes) {
				double previewAspectRatio = (double)s.width / s.height;
				
				if(pictureAspectRatio == previewAspectRatio) {
					if(!correct) correct = true;
					correctPreviewSizes.add(s);
				}
			}
			
			// Every matching preview size for that picture size is kept, and the last one added
			// becomes the preview size.
			if(correct) break; //breaks if correct picture and preview size found
		}

		previewSize = correct ? correctPreviewSizes.get(correctPreviewSizes.size() - 1)
				: supportedPreviewSizes.get(supportedPreviewSizes.size() - 1);
		
		// With no shared ratio, the picture size is the first in sorted order and the preview size
		// the last, so the texture ratio comes from a preview that may not match the picture.
		if(!correct) {
            int minWidthP =  supportedPreviewSizes.get(supportedPreviewSizes.size() - 1).width;
            int minHeightP = supportedPreviewSizes.get(supportedPreviewSizes.size() - 1).height;
            
            int maxWidthPic =  supportedPictureSizes.get(0).width;
            int maxHeightPic = supportedPictureSizes.get(0).height;

            p.setPreviewSize(minWidthP, minHeightP);
            p.setPictureSize(maxWidthPic, maxHeightPic);
		} else {
			p.setPictureSize(pictureSize.width, pictureSize.height);
			p.setPreviewSize(previewSize.width, previewSize.height);
		}

		double previewRatio = (double)previewSize.width / previewSize.height;
		
		// Runs before setParameters and uses the chosen size, not what the camera reports back.
		setTextureCoordinates(previewRatio, camId);
		
		Log.i("test", "Picture Size: " + p.getPictureSize().width + " " + p.getPictureSize().height);
		Log.i("test", "CameraPreview Size: " + p.getPreviewSize().width + " " + p.getPreviewSize().height);
		
		// NV21 sets the layout of the byte arrays the preview callback receives.
		p.setPreviewFormat(ImageFormat.NV21);		
		c.setParameters(p);
	}

}
