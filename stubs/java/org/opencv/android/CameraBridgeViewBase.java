package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.opencv.core.Mat;

// Sustituto sencillo de la cámara de OpenCV para Android 2.4.10: no hay cámara, se le dan ficheros
// de imagen con alimentar(). Cada uno es un fotograma: se lo pasa al oyente como rgba() y gray()
// y muestra la Mat que devuelve onCameraFrame, como lo haría la vista previa.
public abstract class CameraBridgeViewBase extends View {

	public interface CvCameraViewFrame {
		Mat rgba();
		Mat gray();
	}

	public interface CvCameraViewListener2 {
		void onCameraViewStarted(int width, int height);
		void onCameraViewStopped();
		Mat onCameraFrame(CvCameraViewFrame inputFrame);
	}

	private CvCameraViewListener2 oyente;
	private boolean activada, iniciada;
	private Bitmap imagen;//Último fotograma mostrado

	public CameraBridgeViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCvCameraViewListener(CvCameraViewListener2 listener) {
		oyente = listener;
	}

	public void setCameraIndex(int indice) {//Solo hay una cámara: los ficheros
	}

	public void enableView() {
		activada = true;
	}

	public void disableView() {
		activada = false;
		if (iniciada) {
			iniciada = false;
			oyente.onCameraViewStopped();
		}
	}

	public void alimentar(String fichero) {//Un fotograma de la cámara, si está activada
		if (!activada || oyente == null) return;
		long direccion = leerRgba(fichero);
		if (direccion == 0) throw new IllegalArgumentException("No se puede leer la imagen " + fichero);
		final Mat rgba = new Mat(direccion);
		final Mat gris = new Mat(aGris(direccion));
		if (!iniciada) {
			iniciada = true;
			oyente.onCameraViewStarted(rgba.cols(), rgba.rows());
		}
		Mat salida = oyente.onCameraFrame(new CvCameraViewFrame() {
			public Mat rgba() { return rgba; }
			public Mat gray() { return gris; }
		});
		imagen = Bitmap.createBitmap(pixelesArgb(salida.nativeObj), salida.cols(), salida.rows(), Bitmap.Config.ARGB_8888);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (imagen != null) canvas.drawBitmap(imagen, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}

	private static native long leerRgba(String fichero);//0 si no se puede leer
	private static native long aGris(long rgba);
	private static native int[] pixelesArgb(long mat);//Colores de Android de una Mat RGBA
}
