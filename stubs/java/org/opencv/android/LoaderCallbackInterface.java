package org.opencv.android;

// Sustituto de org.opencv.android.LoaderCallbackInterface de OpenCV para Android 2.4.10
public interface LoaderCallbackInterface {

	int SUCCESS = 0;

	void onManagerConnected(int status);
}
