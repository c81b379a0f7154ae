package org.opencv.core;

// Sustituto de org.opencv.core.Rect de OpenCV 2.4.10
public class Rect {

	public int x, y, width, height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Point tl() {
		return new Point(x, y);
	}

	public Point br() {
		return new Point(x + width, y + height);
	}

	public double area() {
		return width * height;
	}
}
