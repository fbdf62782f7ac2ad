package pl.bradeto.cartooncamera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

public class MainActivity extends Activity {
	
	/**
	 * Static, so the utility classes reach the camera, views and context directly.
	 */
	public static Context 			context;
	public static Camera 			gCam;
	public static int 				gActiveCamId 	= 0;
	public static boolean 			cameraIsOpen 	= false;
	public static SurfaceHolder 	surfaceHolder;
	public static GLSurfaceView 	glView;
	public static FrameLayout 		flPreview;
	public static List<SeekBar> 	seekBarsList;
	public static List<TextView> 	paramNameList;
}
