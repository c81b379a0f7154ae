package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;

// Sustituto de la cámara de OpenCV para Android 2.4.10: ver CameraBridgeViewBase
public class JavaCameraView extends CameraBridgeViewBase {

	public JavaCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
