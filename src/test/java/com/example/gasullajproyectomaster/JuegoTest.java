/*
 * Robolectric tests that drive the game activity through PruebaJuego's helpers. Each test sets the
 * control mode in the preferences, launches the activity, presses the start button, puts the ball
 * in a grid cell and sends touches or accelerometer events. It then polls the ball, score, level
 * and blocks, read by reflection from the view while the game thread moves them. Waits use
 * esperar, which polls for up to about 3 s, or pelotaQuieta, which compares two positions taken
 * 300 ms apart.
 */
package com.example.gasullajproyectomaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import java.util.Vector;

import org.junit.Test;
import org.opencv.android.JavaCameraView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class JuegoTest extends PruebaJuego {

	@Test
	public void arrancaConSuPantallaYElModoDeManejo() {
		// The ids follow the stored values "0", "1" and "2" that lanzar writes, so modos[manejo]
		// is the label expected for that mode.
		int[] modos = {R.string.manejoRostro, R.string.manejoTactil, R.string.manejoSensorAceler};
		for (int manejo = 0; manejo < 3; manejo++) {
			lanzar(Integer.toString(manejo));
			assertEquals(juego.getString(modos[manejo]), ((TextView) juego.findViewById(R.id.tv_modo_manejo)).getText().toString());
			assertEquals("Iniciar", ((Button) juego.findViewById(R.id.b_inicio)).getText().toString());
			assertEquals("Salir", ((Button) juego.findViewById(R.id.b_salir)).getText().toString());
			assertTrue(juego.findViewById(R.id.camera_view) instanceof JavaCameraView);
			assertTrue(vista.getWidth() > 0 && pelota() != null);
			// Each pass closes its own activity before the next launch.
			cerrar();
		}
		// Null stops the @After cerrar from pausing and destroying the last activity a second
		// time.
		control = null;
	}

	@Test
	public void laPelotaSoloSeMueveIniciada() throws Exception {
		lanzar("1");
		// tocar aims relative to the ball centre, so (200, 0) is 200 px to its right.
		tocar(MotionEvent.ACTION_DOWN, 200, 0);//Parado, el juego olvida el toque
		assertTrue(pelotaQuieta());
		iniciar();
		assertEquals("Pausar", ((Button) juego.findViewById(R.id.b_inicio)).getText().toString());
		int x = pelota().getCenX();
		tocar(MotionEvent.ACTION_MOVE, 200, 0);
		// Only the move sent after starting counts; the down sent while stopped left no movement
		// behind.
		assertTrue(esperar(() -> pelota().getCenX() > x));
		// The same button toggles, so a second press pauses.
		iniciar();
		assertEquals("Iniciar", ((Button) juego.findViewById(R.id.b_inicio)).getText().toString());
		assertTrue(pelotaQuieta());
	}

	@Test
	public void tactilVaHaciaElDedoYParaAlLevantarlo() throws Exception {
		lanzar("1");
		iniciar();
		// ponerPelota uses a 12 by 9 grid: on a 1200 by 900 view, cell (3, 4) gives the centre
		// 1200/12*3 + 1200/24 = 350 and 900/9*4 + 900/18 = 450.
		ponerPelota(3, 4);
		int x = pelota().getCenX(), y = pelota().getCenY();
		tocar(MotionEvent.ACTION_DOWN, 200, 200);//A la derecha y debajo
		assertTrue(esperar(() -> pelota().getCenX() > x && pelota().getCenY() > y));
		// Lifting the finger must stop the ball wherever it is.
		tocar(MotionEvent.ACTION_UP, 0, 0);
		assertTrue(pelotaQuieta());
		ponerPelota(0, 4);//A la izquierda no sale de la pantalla
		tocar(MotionEvent.ACTION_DOWN, -200, 0);
		// With the finger left of column 0, the ball stops with its left edge at x = 0, so its
		// centre equals half its width.
		assertTrue(esperar(() -> pelota().getCenX() == pelota().getAncho() / 2));
		assertTrue(pelotaQuieta());
	}

	@Test
	public void acelerometroMueveLaPelotaYSinElAvisa() throws Exception {
		lanzar("2");
		// No accelerometer is registered in the shadow SensorManager yet, so mode "2" shows the
		// noAccelerometer toast.
		assertEquals(juego.getString(R.string.noAccelerometer), ShadowToast.getTextOfLatestToast());
		cerrar();

		SensorManager sensores = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensores).addSensor(acelerometro);
		lanzar("2");
		iniciar();
		int x = pelota().getCenX();
		// A reading of y = 3 must push the ball to the right, while the static vertical movement
		// stays QUIETO.
		shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acelerometro, new float[] {0, 3, 9}).build());
		assertTrue(esperar(() -> pelota().getCenX() > x));
		assertEquals(VistaJuego.QUIETO, VistaJuego.getMovimientoY());
	}

	@Test
	public void losLadosMacizosDeUnBloqueParanLaPelotaYLosAbiertosLaDejanPasar() throws Exception {
		lanzar("1");
		iniciar();
		Bloque bloque = bloques().get(29);//Casilla (6, 5), tipo R
		ponerPelota(7, 5);
		tocar(MotionEvent.ACTION_DOWN, -300, 0);
		// The solid side stops the ball touching the block's right face: with a block centre of
		// 650, a block width of 100 and a ball width of 60, the ball's cenX must be 650 + 50 + 30
		// = 730.
		assertTrue(esperar(() -> pelota().getCenX() == bloque.getCenX() + bloque.getAncho() / 2 + pelota().getAncho() / 2));
		assertTrue(pelotaQuieta());

		Bloque lru = bloques().get(14);//Casilla (2, 3), tipo LRU
		// Lifting first clears the previous direction before the ball is moved to a new cell.
		tocar(MotionEvent.ACTION_UP, 0, 0);
		ponerPelota(2, 4);//Por debajo, abierto
		tocar(MotionEvent.ACTION_DOWN, 0, -300);
		// Entering from below, through the open side, the ball must get past the block's top edge.
		assertTrue(esperar(() -> pelota().getCenY() < lru.getCenY() - lru.getAlto() / 2));
		tocar(MotionEvent.ACTION_UP, 0, 0);
		ponerPelota(2, 2);//Por arriba, macizo
		tocar(MotionEvent.ACTION_DOWN, 0, 300);
		// Entering from above, the solid top stops it resting exactly on that edge.
		assertTrue(esperar(() -> pelota().getCenY() == lru.getCenY() - lru.getAlto() / 2 - pelota().getAlto() / 2));
		assertTrue(pelotaQuieta());
	}

	private Vector<Bloque> bloques() {
		// The block list is a private field, read through ReflectionHelpers.
		return ReflectionHelpers.getField(vista, "bloques");
	}

	private int puntuacion() {
		return ReflectionHelpers.getField(vista, "puntuacion");
	}

	@Test
	public void unaMonedaSuma100YSalirDevuelveLaPuntuacion() throws Exception {
		lanzar("1");
		iniciar();
		// Pushed right from (1, 2), the ball picks up the coin in (2, 2).
		ponerPelota(1, 2);//Moneda en (2, 2)
		tocar(MotionEvent.ACTION_DOWN, 300, 0);
		assertTrue(esperar(() -> puntuacion() == 100));
		assertTrue(shadowOf(vista.sounds).wasResourcePlayed(R.raw.sonido_moneda));
		// The collected coin leaves the monedas vector.
		assertEquals(2, ((Vector<?>) ReflectionHelpers.getField(vista, "monedas")).size());
		tocar(MotionEvent.ACTION_UP, 0, 0);
		juego.findViewById(R.id.b_salir).performClick();
		assertTrue(juego.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(juego).getResultCode());
		// The default of -1 makes a missing score extra fail the check.
		assertEquals(100, shadowOf(juego).getResultIntent().getIntExtra("puntuacion", -1));
	}

	@Test
	public void laMetaSuma1000YPasaAlNivel2CuyaMetaTerminaElJuego() throws Exception {
		lanzar("1");
		iniciar();
		// Reaching the level 1 goal must add 1000 points, play sonido_meta, vibrate for 50 ms and
		// load level 2.
		ponerPelota(8, 8);//Meta del nivel 1 en (9, 8)
		tocar(MotionEvent.ACTION_DOWN, 300, 0);
		assertTrue(esperar(() -> puntuacion() == 1000));
		tocar(MotionEvent.ACTION_UP, 0, 0);
		assertTrue(shadowOf(vista.sounds).wasResourcePlayed(R.raw.sonido_meta));
		Vibrator vibrador = (Vibrator) juego.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(50, shadowOf(vibrador).getMilliseconds());
		assertEquals(2, (int) ReflectionHelpers.getField(vista, "nivel"));
		Grafico moneda = ((Vector<Grafico>) ReflectionHelpers.getField(vista, "monedas")).get(0);
		// Level 2 puts a coin in column 3: on a 1200-wide view that is 1200/12*3 + 1200/24 = 350,
		// with a tolerance of 1 for integer rounding.
		assertEquals(vista.getWidth() / 12 * 3 + vista.getWidth() / 24, moneda.getCenX(), 1);//Moneda del nivel 2 en (3, 3)
		assertEquals(Bloque.TIPO_BLOQUE_RD, (int) ReflectionHelpers.getField(bloques().get(1), "tipoBloque"));
		assertTrue(pelota().getCenX() < vista.getWidth() / 12);//La pelota vuelve a la salida

		ponerPelota(11, 5);//Meta del nivel 2 en (11, 4)
		tocar(MotionEvent.ACTION_DOWN, 0, -300);
		assertTrue(esperar(() -> juego.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(juego).getResultCode());
		// Only a lower bound is checked, so any extra points gathered on the way to the goal do
		// not fail the test.
		assertTrue(shadowOf(juego).getResultIntent().getIntExtra("puntuacion", -1) >= 2000);
	}

	@Test
	public void sinMusicaNoHaySonidosYSeJuegaIgual() throws Exception {
		preferencias().edit().putBoolean("musica", false).commit();
		lanzar("1");
		// With music turned off the view builds no sound pool, yet the score still counts.
		assertNull(vista.sounds);
		iniciar();
		ponerPelota(1, 2);
		tocar(MotionEvent.ACTION_DOWN, 300, 0);
		assertTrue(esperar(() -> puntuacion() == 100));
		juego.findViewById(R.id.b_salir).performClick();
		assertEquals(100, shadowOf(juego).getResultIntent().getIntExtra("puntuacion", -1));
	}

	@Test
	public void pausarParaHiloYSensoresReanudarLosVuelveAPonerYDestruirAcabaElHilo() throws Exception {
		SensorManager sensores = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensores).addSensor(acelerometro);
		lanzar("2");
		iniciar();
		shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acelerometro, new float[] {0, 3, 9}).build());
		// Pausing must unregister the view as sensor listener and freeze the ball.
		control.pause();
		assertFalse(shadowOf(sensores).hasListener(vista));
		assertTrue(pelotaQuieta());
		int x = pelota().getCenX();
		// Resuming registers the listener again, and the last reading moves the ball again.
		control.resume();
		assertTrue(shadowOf(sensores).hasListener(vista));
		assertTrue(esperar(() -> pelota().getCenX() > x));
		control.pause().stop().destroy();
		control = null;
		// Destroying must end the game thread; join waits for it for up to 1 s.
		vista.getThread().join(1000);
		assertFalse(vista.getThread().isAlive());
	}
}
