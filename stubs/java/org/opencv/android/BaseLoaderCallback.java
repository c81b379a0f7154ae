package org.opencv.android;

import android.content.Context;
import android.util.Log;

// Sustituto de org.opencv.android.BaseLoaderCallback de OpenCV para Android 2.4.10
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

	public BaseLoaderCallback(Context contexto) {
	}

	/**
	 * Logs even SUCCESS; OpenCV ignores it.
	 */
	public void onManagerConnected(int status) {
		Log.e("OpenCV", "No se ha podido cargar OpenCV: " + status);
	}
}
