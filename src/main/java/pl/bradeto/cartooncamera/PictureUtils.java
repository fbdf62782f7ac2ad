/*
 * Writes each capture to a timestamped JPEG path in a folder on external storage and registers it
 * with the media scanner. It also decodes JPEG bytes into a bitmap small enough for the GL texture
 * limit and the heap, then passes its size and pixels to native code. savePicture builds the name
 * from getDate, gives the path to NativeFunctions, then calls scanPhoto. The static msc field
 * holds the scanner connection so the callback can reach it to scan and to disconnect.
 */
package pl.bradeto.cartooncamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

public class PictureUtils {
	
	private static MediaScannerConnection msc;
	
	public static String savePicture() {
		String filename;
		File dir = new File(Environment.getExternalStorageDirectory(), "Cartoon_Camera");
		// An existing folder is left as it is; the return value is not checked.
		dir.mkdir();
		String name = dir + "/Cartoon_" + getDate();
		filename = name + ".jpg";
		// A later capture in the same second gets a numbered name, so no earlier picture is replaced.
		for (int i = 2; new File(filename).exists(); i++) {
			filename = name + "_" + i + ".jpg";
		}
		final File photo = new File(filename);
		// Native code gets the path before the scan is requested.
		NativeFunctions.getPictureBytes(photo.getAbsolutePath());
		scanPhoto(photo.getAbsolutePath());
		return filename;
	}

	private static void scanPhoto(final String path) {
		// The connection is kept in the static field because the anonymous client must call back
		// into it after connect returns.
		msc = new MediaScannerConnection(MainActivity.context,

		new MediaScannerConnection.MediaScannerConnectionClient(){
			public void onMediaScannerConnected() {
				// A null MIME type lets the scanner infer the type from the .jpg extension.
				msc.scanFile(path, null);
			}

			// Disconnecting after the scan releases the connection opened in scanPhoto.
			public void onScanCompleted(String path, Uri uri) { msc.disconnect(); }

		});

		msc.connect();
	}

	private static String getDate() {
		String month,day_of_month,year;
		String hour,minute,second;

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so values 0 to 8 are months 1 to 9 and need a leading
		// zero; 8 becomes "09" and 9 becomes "10".
		if (calendar.get(Calendar.MONTH) < 9)
			month = "0"+String.valueOf(calendar.get(Calendar.MONTH)+1);
		else month = String.valueOf(calendar.get(Calendar.MONTH)+1);
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10)
			day_of_month = "0"+String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		else day_of_month = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		year = String.valueOf(calendar.get(Calendar.YEAR));

		if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
			hour = "0"+String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		else hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		if (calendar.get(Calendar.MINUTE) < 10)
			minute = "0"+String.valueOf(calendar.get(Calendar.MINUTE));
		else minute = String.valueOf(calendar.get(Calendar.MINUTE));
		if (calendar.get(Calendar.SECOND) < 10)
			second = "0"+String.valueOf(calendar.get(Calendar.SECOND));
		else second = String.valueOf(calendar.get(Calendar.SECOND));

		// With a four-digit year this gives year, month, day, an underscore, then hour, minute and
		// second, each padded to two digits.
		return year+month+day_of_month+"_"+hour+minute+second;
	}

	public static void sendScaledBitmapToJNI(byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig=Bitmap.Config.ARGB_8888;
		int inSampleSize = 1;
		options.inSampleSize = inSampleSize;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		// The sample size rises by one until both sides fit. For example, 4000×3000 against a
		// limit of 2048 stops at 2, giving 2000×1500.
		while (options.outWidth>GLRenderer.maxTextureSize || options.outHeight>GLRenderer.maxTextureSize) {
			options.inSampleSize = ++inSampleSize;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		}
		options.inJustDecodeBounds = false;
		
		// Retry with a coarser sample size until the bitmap fits in memory
		while (true) {
			try {
				// Collecting before each attempt frees memory from the previous failed decode.
				System.gc();
				Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				// Native code receives the dimensions before the pixels.
				NativeFunctions.setPictureArraySize(bmp.getWidth(), bmp.getHeight());
				Log.w("test", "Bitmap sent to JNI - width: " + bmp.getWidth() + " height: " + bmp.getHeight());
				NativeFunctions.setPictureColors(bmp);
				break;
			} catch (OutOfMemoryError e) {
				Log.w("test", "out of memory");
				// The sample size only grows, so the texture limit met above still holds.
				options.inSampleSize = ++inSampleSize;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				options.inJustDecodeBounds = false;
				// Native arrays sized for the failed attempt are dropped before retrying.
				NativeFunctions.deletePictureArrays();
			}
		}
	}
}
