/*
 * Runs the camera screen. onCreate wires the controls and adds a GLSurfaceView whose GLRenderer
 * draws the filtered preview. onResume opens the camera and then waits for GLRenderer's message 2
 * before loading the effects, and onPause releases the camera and pauses GL. State is shared
 * through public static fields that the utility classes and GLRenderer read, so gCam only works
 * between openCamera and releaseCamera. A photo goes from the JPEG callback to the native side as
 * a still frame, is saved when message 1 reaches the handler given to GLRenderer, and then the
 * live preview is set up again.
 */
package pl.bradeto.cartooncamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	
	/**
	 * Static, so the utility classes reach the camera, views and context directly.
	 */
	public static Context 			context;
	/**
	 * Null until the first openCamera. After releaseCamera it still points at the released camera,
	 * so cameraIsOpen is the field to check.
	 */
	public static Camera 			gCam;
	/**
	 * Index passed to Camera.open. The switch button advances it modulo getNumberOfCameras.
	 */
	public static int 				gActiveCamId 	= 0;
	public static boolean 			cameraIsOpen 	= false;
	public static SurfaceHolder 	surfaceHolder;
	public static GLSurfaceView 	glView;
	public static FrameLayout 		flPreview;
	/**
	 * Parallel to paramNameList: index i in both lists is the same slider row, paramSeekN with
	 * paramNameN.
	 */
	public static List<SeekBar> 	seekBarsList;
	public static List<TextView> 	paramNameList;
	
	//controls scaled from the 1280x752 design
	private static final int[] SCALED_VIEWS = {
		R.id.controlsLayout, R.id.btn_top_apps, R.id.btn_right_arrow, R.id.btn_flash, R.id.btn_switch_camera,
		R.id.btn_take_picture, R.id.adLayout, R.id.barsLayout, R.id.paramName1, R.id.paramSeek1,
		R.id.paramName2, R.id.paramSeek2, R.id.paramName3, R.id.paramSeek3, R.id.btn_effect_params
	};
	
	private Button 					flashButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must come before the findViewById calls below, which search this content view.
		setContentView(R.layout.activity_main);
		
		flPreview = (FrameLayout) findViewById(R.id.fl_surface_preview);
		surfaceHolder = ((SurfaceView) findViewById(R.id.surfaceView1)).getHolder();
		
		seekBarsList = new ArrayList<SeekBar>();
		seekBarsList.add((SeekBar) findViewById(R.id.paramSeek1));
		seekBarsList.add((SeekBar) findViewById(R.id.paramSeek2));
		seekBarsList.add((SeekBar) findViewById(R.id.paramSeek3));
		paramNameList = new ArrayList<TextView>();
		paramNameList.add((TextView) findViewById(R.id.paramName1));
		paramNameList.add((TextView) findViewById(R.id.paramName2));
		paramNameList.add((TextView) findViewById(R.id.paramName3));
		
		//filtered preview, drawn above the camera's SurfaceView
		glView = new GLSurfaceView(this);
		// GLSurfaceView needs the ES version before setRenderer and the render mode after it.
		// WHEN_DIRTY draws only on requestRender, so each frame has to be requested.
		glView.setEGLContextClientVersion(2);
		glView.setRenderer(new GLRenderer());
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		flPreview.addView(glView);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		List<Object> views = new ArrayList<Object>();
		for(int id : SCALED_VIEWS) {
			views.add(findViewById(id));
		}
		// The screen size in pixels is compared with the 1280x752 design. The tests show a
		// 1920x1080 screen scaling widths by 1.5.
		UiUtils.scaleUi(views, dm.widthPixels, dm.heightPixels);
		
		// The bitmap is scaled once, but each bar gets its own BitmapDrawable, since a drawable
		// keeps bounds and state per view.
		Bitmap thumb = UiUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.thumb), dm.widthPixels, dm.heightPixels);
		for(SeekBar s : seekBarsList) {
			s.setThumb(new BitmapDrawable(getResources(), thumb));
		}
		
		findViewById(R.id.btn_right_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This can pass one past the last effect. The tests show switchEffect wrapping
				// that to the first.
				EffectUtils.switchEffect(EffectUtils.activeEffect + 1);
			}
		});
		
		final View barsLayout = findViewById(R.id.barsLayout);
		findViewById(R.id.btn_effect_params).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any state other than VISIBLE, GONE included, counts as hidden, so the click
				// shows the bars. Hiding uses INVISIBLE, which keeps their layout space.
				boolean show = barsLayout.getVisibility() != View.VISIBLE;
				barsLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
				v.setBackgroundResource(show ? R.drawable.effect_params_btn : R.drawable.effect_params_btn2);
			}
		});
		
		findViewById(R.id.btn_top_apps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AppWallActivity.class));
			}
		});
		
		findViewById(R.id.btn_take_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the JPEG callback is set; the shutter and raw callbacks are null.
				gCam.takePicture(null, null, pictureCallback);
			}
		});
		
		flashButton = (Button) findViewById(R.id.btn_flash);
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Camera.Parameters p = gCam.getParameters();
				// Any mode other than ON, whether off, auto or null, becomes ON, and ON becomes
				// OFF. showFlash then reads the mode back to pick the icon.
				boolean on = !Camera.Parameters.FLASH_MODE_ON.equals(p.getFlashMode());
				p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
				gCam.setParameters(p);
				showFlash();
			}
		});
		
		View switchButton = findViewById(R.id.btn_switch_camera);
		// The listener is set only when there are two or more cameras.
		if(Camera.getNumberOfCameras() > 1) {
			switchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current camera is released before the next one is opened, and the
					// preview is then set up on the new gCam. With two cameras the id goes
					// (0+1)%2=1, then (1+1)%2=0.
					releaseCamera();
					gActiveCamId = (gActiveCamId + 1) % Camera.getNumberOfCameras();
					openCamera();
					CameraPreview.setUpPreview();
				}
			});
		} else {
			switchButton.setEnabled(false);
			switchButton.setBackgroundResource(R.drawable.switch_camera_disabled);
		}
	}
	
	//the JPEG becomes the still frame; once that is drawn it is saved and the live preview comes back
	private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera c) {
			// The flags are set before requestRender so that the draw it triggers shows the still
			// frame. A new handler replaces the old one on each picture.
			PictureUtils.sendScaledBitmapToJNI(data);
			GLRenderer.staticFrame = true;
			GLRenderer.renderFBO = true;
			GLRenderer.handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == 1) {
						// The picture is saved first. The flags are then cleared so that preview
						// frames reach the renderer again, and only then does the preview restart.
						final String filename = PictureUtils.savePicture();
						GLRenderer.renderFBO = false;
						GLRenderer.staticFrame = false;
						CameraPreview.setUpPreview();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainActivity.this, filename, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			};
			glView.requestRender();
		}
	};
	
	private void openCamera() {
		// showFlash reads the new camera's parameters, so it has to run after the open.
		gCam = Camera.open(gActiveCamId);
		cameraIsOpen = true;
		showFlash();
	}
	
	private static void releaseCamera() {
		cameraIsOpen = false;
		// The preview callback is removed before the preview stops, so no frame reaches the app
		// from a camera that is being released.
		gCam.setPreviewCallback(null);
		gCam.stopPreview();
		gCam.release();
	}
	
	//flash button for the open camera's flash mode; disabled where it has no flash
	private void showFlash() {
		Camera.Parameters p = gCam.getParameters();
		List<String> modes = p.getSupportedFlashModes();
		// getSupportedFlashModes gives null on a camera without flash. A list without ON, such as
		// one offering only off, also disables the button.
		boolean hasFlash = modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
		flashButton.setEnabled(hasFlash);
		flashButton.setBackgroundResource(!hasFlash ? R.drawable.flash_dis
				: Camera.Parameters.FLASH_MODE_ON.equals(p.getFlashMode()) ? R.drawable.flash_on_btn : R.drawable.flash_off_btn);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened before the GL thread resumes, because GLRenderer's surface
		// callbacks start the preview on gCam.
		openCamera();
		glView.onResume();
		
		//fired by GLRenderer on the GL thread once the surface is ready
		GLRenderer.surfaceChangedHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 2) {
					//shaders go to the renderer on the GL thread, the sliders are set on the UI thread
					EffectUtils.initEffects(context);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							EffectUtils.effectList.get(EffectUtils.activeEffect).setActive(true);
						}
					});
				}
			}
		};
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The camera is held only while the screen is in front. glView.onPause then pauses the GL
		// thread.
		releaseCamera();
		glView.onPause();
	}
}
