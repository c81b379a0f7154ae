package org.opencv.android;

import android.content.Context;

// Sustituto sencillo de la app OpenCV Manager: en lugar de pedírsela, carga la librería
// opencv_java de stubs/ (OpenCV 4 de Debian por debajo) y responde SUCCESS al momento
public class OpenCVLoader {

	public static final String OPENCV_VERSION_2_4_10 = "2.4.10";

	public static boolean initAsync(String version, Context contexto, LoaderCallbackInterface callback) {
		System.loadLibrary("opencv_java");
		callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		return true;
	}
}
