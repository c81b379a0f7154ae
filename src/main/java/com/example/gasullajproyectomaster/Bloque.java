/*
 * A block in the playfield, whose type says which of its sides deflect the ball.
 * verificaColisionLados clears the ball's collision codes and then compares the two bounding
 * boxes. It sets a vertical code when the ball overlaps the block's column and a horizontal code
 * when it overlaps the block's row. Each code is set only if the block's type enables that side.
 * The ball object carries the result for the caller to read.
 */
package com.example.gasullajproyectomaster;

import android.graphics.drawable.Drawable;
import android.view.View;

public class Bloque extends Grafico {

	/**
	 * The letters in each name list the enabled sides; a side check passes only for types whose
	 * name contains its letter, so TIPO_BLOQUE_N never sets a code.
	 */
	public static final int TIPO_BLOQUE_N		= 0;
	public static final int TIPO_BLOQUE_L		= 1;
	public static final int TIPO_BLOQUE_R		= 2;
	public static final int TIPO_BLOQUE_U		= 3;
	public static final int TIPO_BLOQUE_D		= 4;
	public static final int TIPO_BLOQUE_LR		= 5;
	public static final int TIPO_BLOQUE_LU		= 6;
	public static final int TIPO_BLOQUE_LD		= 7;
	public static final int TIPO_BLOQUE_LRU		= 8;
	public static final int TIPO_BLOQUE_LRD		= 9;
	public static final int TIPO_BLOQUE_LRUD	= 10;
	public static final int TIPO_BLOQUE_LUD		= 11;
	public static final int TIPO_BLOQUE_RU		= 12;
	public static final int TIPO_BLOQUE_RD		= 13;
	public static final int TIPO_BLOQUE_RUD		= 14;
	public static final int TIPO_BLOQUE_UD		= 15;
	
	/**
	 * One of the TIPO_BLOQUE_ values; any other number matches no side.
	 */
	private int  tipoBloque;

	public Bloque(View view, Drawable drawable, int tipo) {		
		super(view, drawable);
		tipoBloque = tipo;
	}
	
	/**
	 * Worked case: block centre (100,100) sized 20x20 spans 90..110; ball centre (100,85) sized
	 * 10x10 spans 95..105 by 80..90. The column test passes, peloYmax 90 >= 90 and 85 < 100 give
	 * "from above", so a U type gets colisionY 2; the row test fails because 90 < 90 is false.
	 */
	public void verificaColisionLados(Grafico pelota){
		// Both codes start at 0 each call, so a value left from an earlier block never survives
		// when this block enables no side.
		pelota.setColisionX(0);
		pelota.setColisionY(0);
		
		boolean permitir;
		// Bounds come from centre and half size with integer division, so an odd width of 15 spans
		// only 14 pixels.
		int bloqXmin = this.getCenX()-this.getAncho()/2;
		int bloqYmin = this.getCenY()-this.getAlto()/2;
		int bloqXmax = this.getCenX()+this.getAncho()/2;
		int bloqYmax = this.getCenY()+this.getAlto()/2;
		int peloXmin = pelota.getCenX()-pelota.getAncho()/2;
		int peloYmin = pelota.getCenY()-pelota.getAlto()/2;
		int peloXmax = pelota.getCenX()+pelota.getAncho()/2;
		int peloYmax = pelota.getCenY()+pelota.getAlto()/2;	
						
		// The vertical and horizontal tests are independent, so a corner contact can set both
		// codes in one call.
		if (bloqXmax > peloXmin && bloqXmin < peloXmax){//misma columna
			// Comparing centres decides the approach side; touching from above gives 2 and from
			// below gives 1.
			if (peloYmax >= bloqYmin && pelota.getCenY() < this.getCenY()){ //la pelota viene por arriba
				permitir = tipoBloque == this.TIPO_BLOQUE_U || tipoBloque == this.TIPO_BLOQUE_LU || tipoBloque == this.TIPO_BLOQUE_LRU || tipoBloque == this.TIPO_BLOQUE_LRUD || tipoBloque == this.TIPO_BLOQUE_LUD || tipoBloque == this.TIPO_BLOQUE_RU || tipoBloque == this.TIPO_BLOQUE_RUD || tipoBloque == this.TIPO_BLOQUE_UD;
				if (permitir) pelota.setColisionY(2);
			}else if (peloYmin <= bloqYmax && pelota.getCenY() > this.getCenY()){ //la pelota viene por debajo
					permitir = tipoBloque == this.TIPO_BLOQUE_D || tipoBloque == this.TIPO_BLOQUE_LD || tipoBloque == this.TIPO_BLOQUE_LRD || tipoBloque == this.TIPO_BLOQUE_LRUD || tipoBloque == this.TIPO_BLOQUE_LUD || tipoBloque == this.TIPO_BLOQUE_RD || tipoBloque == this.TIPO_BLOQUE_RUD || tipoBloque == this.TIPO_BLOQUE_UD;
					if (permitir) pelota.setColisionY(1);		
			}
		}
		
		// Same scheme on the other axis: from the left gives colisionX 4, from the right gives 3.
		if (bloqYmax > peloYmin && bloqYmin < peloYmax){//misma fila
			if (peloXmax >= bloqXmin && pelota.getCenX() < this.getCenX()){ //viene por la izquierda
				permitir = tipoBloque == this.TIPO_BLOQUE_L  || tipoBloque == this.TIPO_BLOQUE_LR  || tipoBloque == this.TIPO_BLOQUE_LU  || tipoBloque == this.TIPO_BLOQUE_LD  || tipoBloque == this.TIPO_BLOQUE_LRU || tipoBloque == this.TIPO_BLOQUE_LRD || tipoBloque == this.TIPO_BLOQUE_LRUD || tipoBloque == this.TIPO_BLOQUE_LUD;
				if (permitir) pelota.setColisionX(4);
			}else if (peloXmin <= bloqXmax && pelota.getCenX() > this.getCenX()){ ////viene por la derecha
				permitir = tipoBloque == this.TIPO_BLOQUE_R  || tipoBloque == this.TIPO_BLOQUE_LR  || tipoBloque == this.TIPO_BLOQUE_LRU || tipoBloque == this.TIPO_BLOQUE_LRD || tipoBloque == this.TIPO_BLOQUE_LRUD || tipoBloque == this.TIPO_BLOQUE_RU || tipoBloque == this.TIPO_BLOQUE_RD || tipoBloque == this.TIPO_BLOQUE_RUD;
				if (permitir) pelota.setColisionX(3);
			}
		}
	}

	/**
	 * Changes which sides react from the next call of verificaColisionLados.
	 */
	public void setTipoBloque(int tipoBloque) {
		this.tipoBloque = tipoBloque;
	}	
}
