/*
 * Contract for a score store: record a named score and return scores through a Cursor.
 */
package com.example.gasullajproyectomaster;

import android.database.Cursor;

public interface AlmacenPuntuaciones {
	public void guardarPuntuacion(int cantidad, String nombre, long puntuacion);
	public Cursor listaPuntuaciones(int cantidad);
}
