package com.example.gasullajproyectomaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Arranque del juego en su anfitrión, Robolectric: lanza la actividad de inicio del paquete como el
// lanzador de Android, guarda una imagen de la pantalla en un PNG e imprime sus textos.
// mvn -q test -Dtest=Arranque [-Dpng=pantalla.png] [-Dimagen=fotograma.jpg para darle un fotograma a la cámara]
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Context contexto = RuntimeEnvironment.getApplication();
		// Returns null when the manifest declares no launcher activity for the package, and the
		// next line then throws a NullPointerException.
		Intent intent = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the activity through create, start, resume and making it visible, so the
		// views exist before a frame is fed.
		Activity actividad = Robolectric.buildActivity(clase, intent).setup().get();
		if (System.getProperty("imagen") != null)
			((CameraBridgeViewBase) actividad.findViewById(R.id.camera_view)).alimentar(System.getProperty("imagen"));
		// Runs the tasks waiting on the main looper so the effects of the fed frame are drawn
		// before the capture.
		shadowOf(Looper.getMainLooper()).idle();

		View pantalla = actividad.getWindow().getDecorView();
		// Bitmap.createBitmap throws if the decor view has a width or height of 0, which happens
		// when it was never laid out.
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(imagen));
		// A relative path resolves against the working directory, and its folder must exist or
		// FileOutputStream throws.
		File png = new File(System.getProperty("png", "target/pantalla.png")).getAbsoluteFile();
		try (FileOutputStream salida = new FileOutputStream(png)) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		imprimeTextos(pantalla);
		System.out.println("Imagen de la pantalla: " + png);
	}

	/**
	 * Depth-first walk. Buttons are TextViews too, so their labels are printed along with the
	 * other texts.
	 */
	private static void imprimeTextos(View vista) {
		if (vista instanceof TextView)
			System.out.println(((TextView) vista).getText());
		if (vista instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				imprimeTextos(((ViewGroup) vista).getChildAt(i));
	}
}
