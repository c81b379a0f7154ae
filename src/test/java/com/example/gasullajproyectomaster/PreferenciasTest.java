/*
 * Drives the Preferencias screen as a user would. It opens the control-mode entry and picks the
 * touch option in its dialog, then clicks the music entry. It then launches the game with
 * lanzar(null), so only the saved values apply, and checks the mode label, the missing sounds and
 * that a touch moves the ball.
 */
package com.example.gasullajproyectomaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PreferenciasTest extends PruebaJuego {

	@Test
	public void eligiendoTactilYSinMusicaElJuegoLasUsa() throws Exception {
		Preferencias ajustes = Robolectric.buildActivity(Preferencias.class).setup().get();
		ListView lista = ajustes.getListView();
		lista.performItemClick(null, 0, 0);//Manejo
		// Idling lets the list dialog appear before getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);//Táctil
		lista.performItemClick(null, 1, 1);//Música
		shadowOf(Looper.getMainLooper()).idle();
		ajustes.finish();

		lanzar(null);
		assertEquals(juego.getString(R.string.manejoTactil), ((TextView) juego.findViewById(R.id.tv_modo_manejo)).getText().toString());
		assertNull(vista.sounds);
		iniciar();
		int x = pelota().getCenX();
		tocar(MotionEvent.ACTION_DOWN, 200, 0);
		assertTrue(esperar(() -> pelota().getCenX() > x));
	}
}
