package org.opencv.objdetect;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Size;

// Sustituto de org.opencv.objdetect.CascadeClassifier de OpenCV 2.4.10 sobre cv::CascadeClassifier (ver Mat)
public class CascadeClassifier {

	/**
	 * This stub has no finalizer to delete the native classifier, unlike OpenCV's class, which
	 * deletes it when collected.
	 */
	private final long nativeObj;

	public CascadeClassifier(String fichero) {
		nativeObj = crear(fichero);
	}

	public boolean empty() {
		return vacio(nativeObj);
	}

	public void detectMultiScale(Mat imagen, MatOfRect objetos, double escala, int vecinos, int flags, Size tamMin, Size tamMax) {
		detectar(nativeObj, imagen.nativeObj, objetos.nativeObj, escala, vecinos, flags, tamMin.width, tamMin.height, tamMax.width, tamMax.height);
	}

	private static native long crear(String fichero);
	private static native boolean vacio(long clasificador);
	private static native void detectar(long clasificador, long imagen, long objetos, double escala, int vecinos, int flags,
			double minAncho, double minAlto, double maxAncho, double maxAlto);
}
