package org.opencv.core;

// Sustituto de org.opencv.core.MatOfRect de OpenCV 2.4.10 (ver Mat): una Mat Nx1 de CV_32SC4
public class MatOfRect extends Mat {

	public Rect[] toArray() {
		int[] v = enteros(nativeObj);
		Rect[] rects = new Rect[v.length / 4];
		for (int i = 0; i < rects.length; i++)
			rects[i] = new Rect(v[4*i], v[4*i + 1], v[4*i + 2], v[4*i + 3]);
		return rects;
	}

	private static native int[] enteros(long mat);
}
