package org.opencv.core;

// Sustituto de org.opencv.core.Mat de OpenCV para Android 2.4.10, que ningún registro sirve:
// guarda un cv::Mat* de OpenCV 4 (C++) y solo tiene los miembros que usa el proyecto.
// Su trabajo lo hace la librería nativa opencv_java (stubs/jni).
public class Mat {

	public final long nativeObj;

	public Mat() {
		this(nueva());
	}

	public Mat(long direccion) {
		nativeObj = direccion;
	}

	public long getNativeObjAddr() {
		return nativeObj;
	}

	public static Mat zeros(Size tamanyo, int tipo) {
		return new Mat(ceros((int) tamanyo.height, (int) tamanyo.width, tipo));
	}

	public void release() {
		liberar(nativeObj);
	}

	public int rows() {
		return datos(nativeObj)[0];
	}

	public int cols() {
		return datos(nativeObj)[1];
	}

	public int type() {
		return datos(nativeObj)[2];
	}

	public int height() {
		return rows();
	}

	public int width() {
		return cols();
	}

	public Size size() {
		return new Size(cols(), rows());
	}

	@Override
	protected void finalize() throws Throwable {
		borrar(nativeObj);
		super.finalize();
	}

	private static native long nueva();
	private static native long ceros(int filas, int columnas, int tipo);
	private static native void liberar(long mat);
	private static native void borrar(long mat);
	private static native int[] datos(long mat); // filas, columnas y tipo
}
