package com.example.gasullajproyectomaster;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class Grafico {

	private Drawable drawable;//Imagen que dibujaremos
	private View view;//Vista donde se dibuja, para pedirle que se redibuje
	private int cenX, cenY;//Posición del centro
	private int ancho, alto;//Tamaño intrínseco del drawable
	private double incX, incY;//Velocidad de desplazamiento
	private float angulo, rotacion;//Ángulo y velocidad de giro
	private int colisionX, colisionY;//Lados por los que choca con un bloque (los fija Bloque)

	public Grafico(View view, Drawable drawable) {
		this.view = view;
		this.drawable = drawable;
		ancho = drawable.getIntrinsicWidth();
		alto = drawable.getIntrinsicHeight();
	}

	public void dibujaGrafico(Canvas canvas) {
		canvas.save();
		canvas.rotate(angulo, cenX, cenY);//Gira alrededor de su centro
		drawable.setBounds(cenX - ancho/2, cenY - alto/2, cenX + ancho/2, cenY + alto/2);
		drawable.draw(canvas);
		canvas.restore();
	}

	public void incrementaPos(double factor) {
		cenX += incX * factor;
		cenY += incY * factor;
		angulo += rotacion * factor;
		view.postInvalidate();//Se llama desde el hilo del juego
	}

	public boolean verificaColision(Grafico g) {//Se tocan si sus rectángulos se solapan
		return Math.abs(cenX - g.cenX) < (ancho + g.ancho)/2 && Math.abs(cenY - g.cenY) < (alto + g.alto)/2;
	}

	public int getCenX() { return cenX; }

	public void setCenX(int cenX) { this.cenX = cenX; }

	public int getCenY() { return cenY; }

	public void setCenY(int cenY) { this.cenY = cenY; }

	public int getAncho() { return ancho; }

	public int getAlto() { return alto; }

	public void setIncX(double incX) { this.incX = incX; }

	public void setIncY(double incY) { this.incY = incY; }

	public void setRotacion(float rotacion) { this.rotacion = rotacion; }

	public int getColisionX() { return colisionX; }

	public void setColisionX(int colisionX) { this.colisionX = colisionX; }

	public int getColisionY() { return colisionY; }

	public void setColisionY(int colisionY) { this.colisionY = colisionY; }
}
