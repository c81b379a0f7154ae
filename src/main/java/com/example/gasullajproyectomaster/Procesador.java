package com.example.gasullajproyectomaster;

import org.opencv.core.Mat;

//Procesado de imágenes en C++ (librería mi_libreria_opencv, src/main/jni)
public class Procesador {

	public Mat ReflejaHoriz(Mat entrada) {//Devuelve la imagen reflejada de izquierda a derecha
		Mat salida = new Mat();
		reflejaHoriz(entrada.getNativeObjAddr(), salida.getNativeObjAddr());
		return salida;
	}

	private static native void reflejaHoriz(long entrada, long salida);
}
