package com.example.gasullajproyectomaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

// Lo común de las pruebas: el juego lanzado como lo hace el programa, con el hilo del juego corriendo
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaJuego {

	protected ActivityController<JuegoyFaceDetect> control;
	protected JuegoyFaceDetect juego;
	protected VistaJuego vista;

	protected static SharedPreferences preferencias() {
		// packageName + "_preferences" is the file PreferenceManager uses by default. It must
		// match, or the game won't see these values.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.gasullajproyectomaster_preferences", Context.MODE_PRIVATE);
	}

	protected void lanzar(String manejo) {//null: el manejo que haya en las preferencias
		if (manejo != null) preferencias().edit().putString("manejo", manejo).commit();
		VistaJuego.setMovimientoX(VistaJuego.QUIETO);//Estáticos: la prueba anterior los pudo dejar en movimiento
		VistaJuego.setMovimientoY(VistaJuego.QUIETO);
		control = Robolectric.buildActivity(JuegoyFaceDetect.class).setup();
		// Runs the pending tasks, such as the layout, so the view has its size before the tests
		// read it.
		shadowOf(Looper.getMainLooper()).idle();
		juego = control.get();
		vista = juego.findViewById(R.id.VistaJuego);
	}

	@After
	public void cerrar() {
		if (control != null) control.pause().stop().destroy();
	}

	protected void iniciar() {
		juego.findViewById(R.id.b_inicio).performClick();
	}

	protected Grafico pelota() {
		return ReflectionHelpers.getField(vista, "pelota");
	}

	protected void ponerPelota(int columna, int fila) {//En el centro de la casilla
		// The grid has 12 columns and 9 rows. With width 1200, column 7: 100*7 + 50 = 750.
		pelota().setCenX(vista.getWidth() / 12 * columna + vista.getWidth() / 24);
		pelota().setCenY(vista.getHeight() / 9 * fila + vista.getHeight() / 18);
	}

	protected void tocar(int accion, int dx, int dy) {//Toque a (dx, dy) de la pelota
		// The coordinates are relative to the view. The down and event times are 0, and there is
		// no meta state.
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, pelota().getCenX() + dx, pelota().getCenY() + dy, 0));
	}

	/**
	 * 100 tries 30 ms apart, about 3 s of sleep, then the condition is checked one last time.
	 */
	protected static boolean esperar(BooleanSupplier condicion) throws InterruptedException {//Hasta 3 s
		for (int i = 0; i < 100 && !condicion.getAsBoolean(); i++)
			Thread.sleep(30);
		return condicion.getAsBoolean();
	}

	/**
	 * Waits 200 ms for earlier input to settle, then requires no change over the next 300 ms.
	 * Movement slower than this window goes unnoticed.
	 */
	protected boolean pelotaQuieta() throws InterruptedException {
		Thread.sleep(200);
		int x = pelota().getCenX(), y = pelota().getCenY();
		Thread.sleep(300);
		return x == pelota().getCenX() && y == pelota().getCenY();
	}
}
