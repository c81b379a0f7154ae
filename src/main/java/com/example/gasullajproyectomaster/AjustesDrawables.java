package com.example.gasullajproyectomaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AjustesDrawables {

	//Devuelve la imagen del recurso escalada a factor del tamaño de una casilla del laberinto
	public static Drawable ajustarDrawable(Context context, int resId, double factor, int anchoCelda, int altoCelda) {
		Bitmap original = BitmapFactory.decodeResource(context.getResources(), resId);
		Bitmap escalado = Bitmap.createScaledBitmap(original, (int) (anchoCelda * factor), (int) (altoCelda * factor), true);
		return new BitmapDrawable(context.getResources(), escalado);
	}
}
