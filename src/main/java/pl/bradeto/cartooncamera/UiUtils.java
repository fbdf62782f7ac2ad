/*
 * Rescales views designed for a 1280×752 screen to the real screen. scaleUi computes a width
 * ratio, a height ratio and a diagonal ratio. scaleElement then picks a branch by exact class
 * name. Most branches scale margins and positive sizes through scaleParams. TextView scales only
 * its margins plus its font, which follows the diagonal ratio. scaleBitmap applies the two axis
 * ratios to a bitmap. Each view passed in must carry RelativeLayout.LayoutParams, or the cast
 * throws.
 */
package pl.bradeto.cartooncamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

public class UiUtils {
	
	
	private static void scaleElement(Object obj, double width, double height, double size) {
		
		// Matching the exact class name means subclasses and unlisted types fall through
		// unchanged.
		if (obj.getClass().getName().equals("android.widget.Button")) {
			Button b = (Button) obj;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.getLayoutParams();
			scaleParams(params,width,height,size);
			// Setting the params again makes the view pick up the changed values.
			b.setLayoutParams(params);
		} else if (obj.getClass().getName().equals("android.widget.SeekBar")) {
			SeekBar b = (SeekBar) obj;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.getLayoutParams();
			scaleParams(params,width,height,size);
			b.setLayoutParams(params);
		} else if (obj.getClass().getName().equals("android.widget.ImageView")) {
			ImageView b = (ImageView) obj;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.getLayoutParams();
			scaleParams(params,width,height,size);
			b.setLayoutParams(params);
		} else if (obj.getClass().getName().equals("android.widget.ScrollView")) {
			ScrollView b = (ScrollView) obj;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.getLayoutParams();
			scaleParams(params,width,height,size);
			b.setLayoutParams(params);
		} else if (obj.getClass().getName().equals("android.widget.RelativeLayout")) {
			RelativeLayout b = (RelativeLayout) obj;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.getLayoutParams();
			scaleParams(params,width,height,size);
			b.setLayoutParams(params);
		} else if (obj.getClass().getName().equals("android.widget.TextView")) {
			TextView b = (TextView) obj;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.getLayoutParams();
			
			// A TextView's width and height are left as they are; only its margins are scaled.
			params.bottomMargin = (int)(params.bottomMargin*height);
			params.topMargin = (int)(params.topMargin*height);
			params.leftMargin = (int)(params.leftMargin*width);
			params.rightMargin = (int)(params.rightMargin*width);
			
			// getTextSize returns pixels but setTextSize takes sp, so the scaled size is converted
			// back. For example, 30 px × 0.5 = 15 px, which at scaledDensity 2 becomes 7.5 sp and
			// renders as 15 px.
			float fontSize = b.getTextSize();
			fontSize = (float) (fontSize*size);
			b.setTextSize(pixelsToSp(MainActivity.context, fontSize));
			b.setLayoutParams(params);
		} else if (obj.getClass().getName().equals("android.widget.FrameLayout")) {
			FrameLayout b = (FrameLayout) obj;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.getLayoutParams();
			scaleParams(params,width,height,size);
			b.setLayoutParams(params);
		}

		
	}

	/**
	 * The (int) casts truncate, so scaled values are rounded toward zero. match_parent and
	 * wrap_content are negative flags, not sizes, so they are kept.
	 */
	private static void scaleParams(RelativeLayout.LayoutParams params,double width,double height,double size) {
		params.bottomMargin = (int)(params.bottomMargin*height);
		params.topMargin = (int)(params.topMargin*height);
		params.leftMargin = (int)(params.leftMargin*width);
		params.rightMargin = (int)(params.rightMargin*width);
		if (params.width > 0) params.width = (int)(params.width*width);
		if (params.height > 0) params.height = (int)(params.height*height);
	}
	
	public static void scaleUi(List<Object> views, int width, int height) {
		double deviceWidth = width;
		double deviceHeight = height;
		final double fullWidth = 1280.0;
		final double fullHeight = 752.0;
		double widthScale = deviceWidth/fullWidth;
		double heightScale = deviceHeight/fullHeight;
		// The reference diagonal is about 1484.5 px. A 640×376 screen gives 0.5 for all three
		// ratios.
		double fullSizeVector = Math.sqrt(Math.pow(fullWidth, 2)+Math.pow(fullHeight, 2));
		double sizeVector = Math.sqrt(Math.pow(deviceWidth, 2)+Math.pow(deviceHeight, 2));
		double sizeScale = sizeVector/fullSizeVector;
		
		for (Object obj : views) {
			scaleElement(obj,widthScale,heightScale,sizeScale);
		}
	}
	
	public static Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
		double deviceWidth = width;
		double deviceHeight = height;
		final double fullWidth = 1280.0;
		final double fullHeight = 752.0;
		double widthScale = deviceWidth/fullWidth;
		double heightScale = deviceHeight/fullHeight;
		// Each axis is scaled separately, so the aspect ratio changes when the ratios differ. On
		// 1920×1080 the ratios are 1.5 and about 1.436. Filtering is off, so pixels are sampled
		// without smoothing.
		return Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*widthScale), (int)(bmp.getHeight()*heightScale), false);
	}

	private static float pixelsToSp(Context context, Float px) {
		  // Dividing by scaledDensity turns pixels into sp, which includes the user's font scale.
		  final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		  return px/scale;
		}
	
}
