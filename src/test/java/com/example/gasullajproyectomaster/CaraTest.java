package com.example.gasullajproyectomaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.opencv.android.CameraBridgeViewBase;

/**
 * Face-mode tests: each frame read from src/test/datos drives the ball through the face detector.
 */
public class CaraTest extends PruebaJuego {

	private static final String DATOS = "src/test/datos/";

	private CameraBridgeViewBase camara() {
		return juego.findViewById(R.id.camera_view);
	}

	private Bitmap vistaPrevia() {//Lo que se ve en la vista de la cámara
		Bitmap imagen = Bitmap.createBitmap(camara().getWidth(), camara().getHeight(), Bitmap.Config.ARGB_8888);
		camara().draw(new Canvas(imagen));
		return imagen;
	}

	/**
	 * Counts pixels of exactly this colour in columns [desdeX, hastaX) over every row. A blended
	 * edge pixel does not match.
	 */
	private static int pixeles(Bitmap imagen, int color, int desdeX, int hastaX) {
		int n = 0;
		for (int x = desdeX; x < hastaX; x++)
			for (int y = 0; y < imagen.getHeight(); y++)
				if (imagen.getPixel(x, y) == color) n++;
		return n;
	}

	//Da el fotograma hasta que la pelota cumpla la condición (el detector nativo tarda unos fotogramas)
	private boolean alimentarHasta(String fichero, java.util.function.BooleanSupplier condicion) throws Exception {
		// Feeds up to 60 frames about 50 ms apart, roughly 3 s plus the feeding time, and stops as
		// soon as the condition holds.
		for (int i = 0; i < 60 && !condicion.getAsBoolean(); i++) {
			camara().alimentar(DATOS + fichero);
			Thread.sleep(50);
		}
		return condicion.getAsBoolean();
	}

	private void laCaraMueveLaPelota() throws Exception {
		lanzar("0");
		iniciar();
		camara().alimentar(DATOS + "cara_centro.jpg");//Punto de referencia: el centro del fotograma
		// A centred face must leave the ball at rest, or the later comparisons with x mean
		// nothing.
		assertTrue(pelotaQuieta());
		int x = pelota().getCenX();
		assertTrue(alimentarHasta("cara_izquierda.jpg", () -> pelota().getCenX() > x));//Sin reflejar: a la izquierda mueve a la derecha
		Bitmap imagen = vistaPrevia();//Reflejada: el rectángulo de la cara está a la derecha
		int mitad = imagen.getWidth() / 2;
		assertTrue(pixeles(imagen, Color.GREEN, mitad, imagen.getWidth()) > 20);
		assertEquals(0, pixeles(imagen, Color.GREEN, 0, mitad));
		assertTrue(pixeles(imagen, Color.BLUE, 0, imagen.getWidth()) > 100);//Las cuatro líneas de referencia
		int x2 = pelota().getCenX();
		assertTrue(alimentarHasta("cara_derecha.jpg", () -> pelota().getCenX() < x2));
	}

	@Test
	public void laCaraMueveLaPelotaConElDetectorJava() throws Exception {
		laCaraMueveLaPelota();
	}

	@Test
	public void laCaraMueveLaPelotaConElDetectorNativo() throws Exception {
		// Must be committed before lanzar, because the activity reads this preference when it is
		// created.
		preferencias().edit().putString("tipoDeteccionCara", "1").commit();
		laCaraMueveLaPelota();
	}

	@Test
	public void sinCaraLaPelotaNoSeMueveYEnTactilSeVeUnAspa() throws Exception {
		lanzar("0");
		iniciar();
		camara().alimentar(DATOS + "sin_cara.jpg");
		assertTrue(pelotaQuieta());
		cerrar();

		lanzar("1");
		camara().alimentar(DATOS + "cara_centro.jpg");
		Bitmap imagen = vistaPrevia();
		int ancho = imagen.getWidth(), alto = imagen.getHeight();
		// In touch mode the face draws a cross: the centre and the point (w/4, h/4) lie on its
		// diagonals, while (w/2, h/4) and (w/10, h/2) lie off them.
		assertEquals(Color.GREEN, imagen.getPixel(ancho / 2, alto / 2));
		assertEquals(Color.GREEN, imagen.getPixel(ancho / 4, alto / 4));
		assertEquals(Color.BLACK, imagen.getPixel(ancho / 2, alto / 4));
		assertEquals(Color.BLACK, imagen.getPixel(ancho / 10, alto / 2));
	}
}
