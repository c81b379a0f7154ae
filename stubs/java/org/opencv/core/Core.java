package org.opencv.core;

// Sustituto de org.opencv.core.Core de OpenCV 2.4.10 (ver Mat): las funciones de dibujo que usa el proyecto
public class Core {

	private static final int LINEA = 0, RECTANGULO = 1, CIRCULO = 2;

	public static void line(Mat img, Point pt1, Point pt2, Scalar color, int grosor) {
		dibujar(img.nativeObj, LINEA, pt1.x, pt1.y, pt2.x, pt2.y, color.val, grosor);
	}

	public static void rectangle(Mat img, Point pt1, Point pt2, Scalar color, int grosor) {
		dibujar(img.nativeObj, RECTANGULO, pt1.x, pt1.y, pt2.x, pt2.y, color.val, grosor);
	}

	public static void circle(Mat img, Point centro, int radio, Scalar color, int grosor) {
		dibujar(img.nativeObj, CIRCULO, centro.x, centro.y, radio, 0, color.val, grosor);
	}

	private static native void dibujar(long mat, int figura, double x1, double y1, double x2, double y2, double[] color, int grosor);
}
