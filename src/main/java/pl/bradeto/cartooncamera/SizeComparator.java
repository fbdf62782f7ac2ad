package pl.bradeto.cartooncamera;

import android.hardware.Camera;

import java.util.Comparator;

public class SizeComparator implements Comparator<Camera.Size> {

	// Orders sizes from the largest area to the smallest
	@Override
	public int compare(Camera.Size lhs, Camera.Size rhs) {
		// Equal areas return 0, so sizes with different shapes but the same pixel count rank as
		// ties.
		if(lhs.width*lhs.height > rhs.width*rhs.height)
	        return -1;
	    else if(lhs.width*lhs.height < rhs.width*rhs.height)
	        return 1;
	    else
	        return 0;
	}

}
