/*
 * Wraps a native object whose address the constructor stores. Every other method passes that
 * address to native code, and detect also passes the addresses of two OpenCV Mats.
 */
package com.example.gasullajproyectomaster;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;

//Detector de caras nativo sobre cv::DetectionBasedTracker (librería detection_based_tracker, src/main/jni)
public class DetectionBasedTracker {

	private long detector;//Dirección del objeto nativo

	public DetectionBasedTracker(String ficheroCascada, int tamanyoMinCara) {
		detector = crear(ficheroCascada, tamanyoMinCara);
	}

	public void start() {
		iniciar(detector);
	}

	public void setMinFaceSize(int tamanyo) {
		ponerTamanyoMin(detector, tamanyo);
	}

	public void detect(Mat gris, MatOfRect caras) {
		// Only native addresses are passed, so results come back through the caras Mat passed in
		// rather than as a return value.
		detectar(detector, gris.getNativeObjAddr(), caras.getNativeObjAddr());
	}

	private static native long crear(String ficheroCascada, int tamanyoMinCara);
	private static native void iniciar(long detector);
	private static native void ponerTamanyoMin(long detector, int tamanyo);
	private static native void detectar(long detector, long gris, long caras);
}
