package org.opencv.core;

// Sustituto de org.opencv.core.Size de OpenCV 2.4.10
public class Size {

	public double width, height;

	public Size() {
	}

	public Size(double width, double height) {
		this.width = width;
		this.height = height;
	}
}
