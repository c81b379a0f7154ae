package org.opencv.core;

// Sustituto de org.opencv.core.Point de OpenCV 2.4.10
public class Point {

	public double x, y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
