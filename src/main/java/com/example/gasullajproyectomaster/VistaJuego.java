package com.example.gasullajproyectomaster;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.Vector;

/**
 * Game view over a grid of NCOLUMNAS x NFILAS cells. ThreadJuego updates the physics every
 * PERIODO_PROCESO ms, and onDraw paints blocks, coins, goal and ball in that order.
 */
public class VistaJuego extends View implements SensorEventListener{ //Añadimos la interfaz SensorEventListener

	public static final int MANEJO_ROSTRO = 0;//Creamos una constante para indicar el tipo de manejo a utilizar
	public static final int MANEJO_TACTIL = 1;
	public static final int MANEJO_SENSOR_ACELER = 2;

	/**
	 * Direction codes. movimientoX only uses QUIETO, DERECHA and IZQUIERDA, and movimientoY only
	 * uses QUIETO, ARRIBA and ABAJO. Because both fields are static, they are shared by every
	 * instance and can be set without a reference to the view.
	 */
	public static final int QUIETO = 0;
	public static final int DERECHA = 1;
	public static final int IZQUIERDA = 2;
	public static final int ARRIBA = 3;
	public static final int ABAJO = 4;

	private ThreadJuego thread = new ThreadJuego();//Consturcción de un nuevo hilo
	/**
	 * Physics step in milliseconds. It is also used as the vibration length when the goal is
	 * reached.
	 */
	private static int PERIODO_PROCESO = 50;//Intervalo de tiempo que se invierte en lazo de proceso y dibujado
	private long ultimoProceso = 0;

	private static int NCOLUMNAS = 12;
	private static int NFILAS = 9;

	private int nivel = 1;

	private Activity padre;

	//Declaramos y creamos la imagen de la pelota
	private Grafico pelota;
	private static int VelocidadAvanceX;//Velocidad inicial
	private static int VelocidadAvanceY;//Añadida para definir que tan rápido avanzao en y
	private static int movimientoX = 0;//Movimiento de a pelota sobre el eje x 0=Ninguno, 1=Derecha, 2=Izquierda
	private static int movimientoY = 0;//Movimiento de la pelota sobre el eje Y. 0=ninguno, 3=arriba, 4=abajo
	private double velXPelota = 0;
	private double velYPelota = 0;//Velocidad en Y
	private static final double FACTOR_REDUCCION_DRAWABLES = 0.75;

	private SensorManager mSensorManager;//Para poder obtener y manejar el sensor
	private Sensor sensor;//Declaramos una variable para el sensor

	private int anchoPantalla = 0, altoPantalla = 0, puntuacion = 0;

	//Grafico bloques divididos en dos para poder ajustar los tamaños del drawable correcto desde el principio
	private Drawable drawableBloque;
	private Vector<Bloque> bloques;
	/**
	 * Must not exceed the length of any level's block arrays (46 entries each). The same Bloque
	 * objects are reused on every level; only their type and position change.
	 */
	private static final int numBloques = 46;
	private int[] casillasYBloquesNivel1, casillasXBloquesNivel1, tiposBloquesNivel1;//Casillas Y, X y tipo de cada bloque del nivel 1
	private int[] casillasYBloquesNivel2, casillasXBloquesNivel2, tiposBloquesNivel2;

	private Drawable drawableMoneda;
	private Vector<Grafico> monedas;//Vector de monedas
	/**
	 * Matches the three entries of each level's coin arrays.
	 */
	private static final int numMonedas = 3;
	private int[] casillasYMonedasNivel1, casillasXMonedasNivel1, casillasYMonedasNivel2, casillasXMonedasNivel2;

	private int casillaYMetaNivel1, casillaXMetaNivel1, casillaYMetaNivel2, casillaXMetaNivel2;

	private Grafico meta;//Nueva variable grafico meta

	int idSonidoMeta, idSonidoMoneda;

	private Context context;

	SoundPool sounds;
	private SharedPreferences pref; //Variable para acceder a las preferencias

	private int manejo; // Variable para el manejo del juego

	private static final int NUM_NIVELES = 2;
	/**
	 * Example: with a width of 1080 px, face control gives (int)(1080*0.00435) = 4 px per period,
	 * and touch or sensor control gives (int)(1080*0.0087) = 9 px.
	 */
	private static final double PASO_VELOCIDAD = 0.00435;//Modificador de la velocidad de avance

	public VistaJuego(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Posiciones X e Y de cada bloque del Vector de bloques en la cuadricula de 9 filas x 12 columnas
		casillasYBloquesNivel1 = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 5,
				5, 5, 5, 5, 5, 5, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8};
		casillasXBloquesNivel1 = new int[]{0, 2, 0, 2, 4, 5, 6, 8, 10, 0, 4, 8, 10, 0, 2, 4, 5, 6, 7, 8, 9, 10, 2, 6,
				8, 0, 2, 4, 5, 6, 8, 10, 2, 6, 10, 0, 1, 2, 4, 5, 6, 8, 9, 10, 4, 10};
		tiposBloquesNivel1 = new int[]{2, 5, 2, 9, 6, 15, 14, 8, 8, 2, 5, 5, 5, 13, 8, 7, 15, 3, 15, 0, 15, 13, 5, 5, 5,
				14, 5, 11, 15, 2, 9, 8, 5, 5, 5, 15, 15, 13, 6, 15, 13, 11, 15, 2, 5, 5};
		casillasYMonedasNivel1 = new int[]{2, 2, 4};
		casillasXMonedasNivel1 = new int[]{2, 5, 7};

		casillasYBloquesNivel2 = new int[]{0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 5, 5,
				5, 5, 5, 5, 5, 5, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8};
		casillasXBloquesNivel2 = new int[]{0, 0, 2, 3, 4, 5, 6, 7, 8, 10, 11, 6, 0, 2, 4, 6, 8, 10, 11, 2, 4, 6, 8, 10,
				0, 2, 3, 4, 6, 7, 8, 10, 0, 4, 6, 0, 1, 2, 4, 6, 7, 8, 9, 10, 11, 4};
		tiposBloquesNivel2 = new int[]{2, 13, 11, 15, 15, 15, 3, 15, 14, 11, 15, 9, 14, 8, 8, 5, 8, 6, 15, 5, 5, 5, 5, 5,
				12, 7, 15, 2, 1, 15, 13, 9, 2, 5, 5, 4, 15, 14, 5, 7, 15, 15, 15, 15, 15, 5};
		casillasYMonedasNivel2 = new int[]{3, 4, 8};
		casillasXMonedasNivel2 = new int[]{3, 7, 9};

		casillaYMetaNivel1 = 8;
		casillaXMetaNivel1 = 9;
		casillaYMetaNivel2 = 4;
		casillaXMetaNivel2 = 11;

		this.context = context;

		setBackgroundResource(R.drawable.fondo);//Establecer el fondo de pantalla del juego

		// "manejo" is stored as a string and parsed here, so a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		pref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);//Inicializacinos la variable pref con las preferencias a través del contexto de la Activity
		manejo = Integer.valueOf(pref.getString("manejo", Integer.toString(MANEJO_ROSTRO)));//Obtenemos el tipo de manejo que tenía la preferencia

		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);//Pedimos el servicio de sensores a Android, ya que son DEL DISPOSITIVO

		// The SoundPool only exists when "musica" is true. Every later use of sounds checks the
		// same preference first.
		if(pref.getBoolean("musica",true)){//Si a preferencia musica es TRUE
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				createNewSoundPool();
			}else
				createOldSoundPool();
			createOldSoundPool();
			idSonidoMeta = sounds.load(context, R.raw.sonido_meta, 0);//Sonido de la meta
			idSonidoMoneda = sounds.load(context, R.raw.sonido_moneda,0);//Sonido de la moneda
		}
	}

	@Override
	protected void onSizeChanged(int ancho, int alto, int ancho_anter, int alto_anter){
		super.onSizeChanged(ancho,alto,ancho_anter,alto_anter);
		anchoPantalla = ancho;//Se guarda el tamaño de alto y ancho de la pantalla cada vez que aparece nuevamente en esta Activity
		altoPantalla = alto;

		// Any other manejo value leaves the static speeds at their previous value, or at 0.
		if(manejo==MANEJO_ROSTRO){
			VelocidadAvanceX = (int) (anchoPantalla * PASO_VELOCIDAD);
			VelocidadAvanceY = VelocidadAvanceX;
		}else if(manejo==MANEJO_TACTIL || manejo==MANEJO_SENSOR_ACELER){
			VelocidadAvanceX = (int) (anchoPantalla * PASO_VELOCIDAD*2);
			VelocidadAvanceY = VelocidadAvanceX;
		}

		//Creacion y posicionamiento de la pelota
		Drawable drawablePelota = AjustesDrawables.ajustarDrawable(context, R.drawable.pelota, FACTOR_REDUCCION_DRAWABLES, anchoPantalla/NCOLUMNAS, altoPantalla/NFILAS);
		pelota = new Grafico(this, drawablePelota);

		Path pathBloque = new Path();//Aqui se crea el path del bloque
		//Rectangulo de Path con dimensiones 1x1
		pathBloque.addRect(0, 0, 1, 1, Path.Direction.CW);
		//Creamos un ShapeDrawable con la figura Path creada
		final ShapeDrawable dBloque = new ShapeDrawable(new PathShape(pathBloque, 1, 1));//(Path, ancho, alto)
		dBloque.getPaint().setColor(Color.GRAY);//Asigna un color al bloque
		dBloque.getPaint().setStyle(Paint.Style.FILL);//Establecemos el estilo del bloque a relleno
		//En los Drawables, al no tener bordes, hay que fijar su tamaño con las siguientes dos lineas
		dBloque.setIntrinsicWidth(anchoPantalla / NCOLUMNAS);
		dBloque.setIntrinsicHeight(altoPantalla / NFILAS);
		drawableBloque = dBloque;

		bloques = new Vector<Bloque>();//Tipo de Bloque definido en la clase Bloque
		creaBloques();

		drawableMoneda = AjustesDrawables.ajustarDrawable(context,R.drawable.moneda,FACTOR_REDUCCION_DRAWABLES,anchoPantalla/NCOLUMNAS,altoPantalla/NFILAS);
		monedas = new Vector<Grafico>();
		creaMonedas();

		Drawable drawableMeta = AjustesDrawables.ajustarDrawable(context, R.drawable.meta, FACTOR_REDUCCION_DRAWABLES*1.2, anchoPantalla/NCOLUMNAS, altoPantalla/NFILAS);
		meta = new Grafico(this,drawableMeta);

		// Runs after every graphic exists, because positioning uses their sizes. A new size
		// rebuilds every element and puts the ball back at the start, keeping nivel and
		// puntuacion.
		posicionaElementos();

		// Resets the clock so the first physics step does not count the time spent before layout.
		ultimoProceso = System.currentTimeMillis();//Inicializa el instante del ultimo proceso
		// onSizeChanged can run again. Starting the same Thread twice throws
		// IllegalThreadStateException.
		if(!thread.corriendo){
			thread.start();
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas){
		super.onDraw(canvas);

		for(Grafico bloque : bloques){
			bloque.dibujaGrafico(canvas);
		}for(Grafico moneda : monedas){
			moneda.dibujaGrafico(canvas);
		}
		meta.dibujaGrafico(canvas);//Pintamos al meta antes de la pelota para que si esta justo encima, se pinte la pelota y no la meta

		//Dibuja los gráficos del juego
		pelota.dibujaGrafico(canvas);
	}

	protected synchronized void actualizaFisica() {
		long ahora = System.currentTimeMillis();//Congela el instante en el en el metodo actualizaFisica
		// Until 50 ms have passed since the last step, the call does nothing.
		if(ultimoProceso + PERIODO_PROCESO > ahora){//Si no ha pasado el periodo de proceso desde el ultimo
			return;//No hagas nada
		}
		// Until the game is started, both axes are forced to stop.
		if(!JuegoyFaceDetect.isIniciar()){
			setMovimientoX(QUIETO);
			setMovimientoY(QUIETO);
			return;
		}

		double retardo = (ahora-ultimoProceso)/PERIODO_PROCESO;//Periodos transcurridos desde el ultimo proceso
		ultimoProceso = ahora;

		switch (movimientoX){
			case QUIETO:
				this.velXPelota = 0;
				break;
			case DERECHA:
				// At a screen edge, velocity drops to 0 and the ball is clamped so its border
				// touches that edge.
				if(pelota.getCenX()+pelota.getAncho()/2<anchoPantalla){
					this.velXPelota = VelocidadAvanceX;
				}else{
					this.velXPelota = 0;
					pelota.setCenX(anchoPantalla-pelota.getAncho()/2);
				}
				break;
			case IZQUIERDA:
				if(pelota.getCenX()-pelota.getAncho()/2>0){
					this.velXPelota = -VelocidadAvanceX;
				}else{
					this.velXPelota = 0;
					pelota.setCenX(pelota.getAncho()/2);//Se ubica justamente en 0
				}
				break;
		}

		switch (movimientoY){
			case QUIETO:
				this.velYPelota = 0;
				break;
			case ARRIBA:
				if(pelota.getCenY()-pelota.getAlto()/2>0){
					this.velYPelota = -VelocidadAvanceY;
				}else{
					this.velYPelota = 0;
					pelota.setCenY(pelota.getAlto()/2);
				}
				break;
			case ABAJO:
				if(pelota.getCenY()+pelota.getAlto()/2<altoPantalla){
					this.velYPelota = VelocidadAvanceY;
				}else{
					this.velYPelota = 0;
					pelota.setCenY(altoPantalla-pelota.getAlto()/2);
				}
				break;
		}

		// Collisions are checked before the velocity is applied, so a block can cancel the
		// component heading into it during this period. The goal is checked first; if it advances
		// the level, blocks are tested at their new positions.
		verificaColisionPelotaMeta();
		verificaColisionPelotaMonedas();
		verificaColisionPelotaBloque();

		pelota.setIncX(velXPelota);
		pelota.setIncY(velYPelota);

		// Horizontal motion decides the rotation sign; vertical motion only matters when
		// velXPelota is 0.
		if(velXPelota > 0){
			pelota.setRotacion(3f);
		}else if(velXPelota < 0){
			pelota.setRotacion(-3f);
		}else if(velYPelota > 0){
			pelota.setRotacion(3f);
		}else if(velYPelota < 0){
			pelota.setRotacion(-3f);
		}else{
			pelota.setRotacion(0);//Pelota queda quieta en el caso contrario
		}

		pelota.incrementaPos(retardo);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createNewSoundPool(){
		AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		sounds = new SoundPool.Builder().setAudioAttributes(attributes).build();
	}

	protected void createOldSoundPool(){
		// At most 5 sounds play at the same time.
		sounds = new SoundPool(5, AudioManager.STREAM_MUSIC,0);
	}

	public static int getMovimientoX() {return movimientoX;}

	public static void setMovimientoX(int tipoMovimientoX) {movimientoX = tipoMovimientoX;}

	public static int getMovimientoY() {return movimientoY;}

	public static void setMovimientoY(int tipoMovimientoY) {movimientoY = tipoMovimientoY;}

	/**
	 * All blocks start with level 1 types. Level 2 types are applied later by
	 * estableceTiposBloques.
	 */
	private void creaBloques(){
		for(int i=0;i<numBloques;i++)
		{
			Bloque bloque = new Bloque(this, drawableBloque, tiposBloquesNivel1[i]);
			bloques.add(bloque);//Agregas el bloque al vector
		}
	}

	private void creaMonedas(){
		for(int i=0;i<numMonedas;i++){
			Grafico moneda = new Grafico(this,drawableMoneda);
			monedas.add(moneda);
		}
	}

	/**
	 * Removes from the end, leaving the vector empty.
	 */
	private void eliminaMonedas(){
		if(monedas.size()>0){
			for(int m=(monedas.size()-1);m>=0;m--)
				monedas.remove(m);
		}
	}

	private void estableceTiposBloques(){
		for (int b=0; b<bloques.size();b++){
			if(nivel==2){
				bloques.elementAt(b).setTipoBloque(tiposBloquesNivel2[b]);
			}
		}
	}

	private void posicionaElementos(){
		// Bottom-left corner: the center is half a ball away from the left and bottom edges.
		pelota.setCenX(pelota.getAncho()/2);//La pelota empieza en la esquina inferior izquierda
		pelota.setCenY(altoPantalla-pelota.getAlto()/2);
		posicionaBloques();
		posicionaMonedas();
		posicionaMeta();
	}

	private void posicionaBloques(){
		for(int p=0;p<bloques.size();p++){//Posiciona cada bloque del vector
			Grafico bloque = bloques.elementAt(p);
			if(nivel==1){
				// The block's left edge lies on the cell boundary. Example: with 90 px cells,
				// column 4 gives 360 + half the block width.
				bloque.setCenX(((anchoPantalla / NCOLUMNAS) * casillasXBloquesNivel1[p]) + bloque.getAncho() / 2);
				bloque.setCenY(((altoPantalla / NFILAS) * casillasYBloquesNivel1[p]) + bloque.getAlto() / 2);
				//Se ubica al bloque en posiciones X e Y según su casilla mas el ancho o alto del bloque dividido entre 2
			}else{
				bloque.setCenX(((anchoPantalla / NCOLUMNAS) * casillasXBloquesNivel2[p]) + bloque.getAncho() / 2);
				bloque.setCenY(((altoPantalla / NFILAS) * casillasYBloquesNivel2[p]) + bloque.getAlto() / 2);
			}
		}
	}

	private void posicionaMonedas(){
		for(int m=0;m<monedas.size();m++){
			Grafico moneda = monedas.elementAt(m);
			if(nivel==1){
				// Coins are centered in their cell. Example: column 2 with 90 px cells gives
				// 90*2.5 = 225.
				moneda.setCenX((int) ((anchoPantalla/NCOLUMNAS) * (casillasXMonedasNivel1[m]+0.5)));
				moneda.setCenY((int) ((altoPantalla/NFILAS) * (casillasYMonedasNivel1[m]+0.5)));
			}else{
				moneda.setCenX((int) ((anchoPantalla/NCOLUMNAS) * (casillasXMonedasNivel2[m]+0.5)));
				moneda.setCenY((int) ((altoPantalla/NFILAS) * (casillasYMonedasNivel2[m]+0.5)));
			}
		}
	}

	private void posicionaMeta(){
		if(nivel==1){
			meta.setCenX((int) ((anchoPantalla/NCOLUMNAS) * (casillaXMetaNivel1 + 0.5)));
			meta.setCenY((int) ((altoPantalla/NFILAS) * (casillaYMetaNivel1 + 0.5)));
		}else{
			meta.setCenX((int) ((anchoPantalla/NCOLUMNAS) * (casillaXMetaNivel2 + 0.5)));
			meta.setCenY((int) ((altoPantalla/NFILAS) * (casillaYMetaNivel2 + 0.5)));
		}
	}

	private void verificaColisionPelotaMonedas(){
		if(monedas.size()>0){
			// Iterates backwards so removing index m does not skip the next coin.
			for(int m=monedas.size()-1;m>=0;m--){
				Grafico moneda = monedas.elementAt(m);
				if(pelota.verificaColision(moneda)){
					// 100 points per coin, against 1000 for the goal.
					puntuacion+=100;
					if(pref.getBoolean("musica",true)){//Si a preferencia musica es TRUE
						sounds.play(idSonidoMoneda, 1, 1, 0, 0, 1);//El ultimo es la velocidad, 2F es el doble de rapido
					}
					monedas.remove(m);
				}
			}
		}
	}

	private void verificaColisionPelotaBloque(){

		for(Bloque bloque: bloques){

			bloque.verificaColisionLados(pelota);//Calcula por qué lados choca la pelota con el bloque
			// Codes from Bloque. 1 is read as the ball touching the block's underside and 2 its
			// top. For X, 3 is the block's right side and 4 its left side.
			switch (pelota.getColisionY()){
				case 1:
					if(velYPelota<0){//Detiene la subida de la pelota
						velYPelota=0;
					}
					int newY = bloque.getCenY()+(bloque.getAlto()/2)+(pelota.getAlto()/2);
					// Snaps the ball against the block only when it is within one step of that
					// edge, so a distant ball is never moved.
					if(Math.abs(pelota.getCenY()-newY)<=VelocidadAvanceY)
					pelota.setCenY(newY);//Coloca la pelota junto al bloque
					break;

				case 2:
					if(velYPelota>0){//Detiene la bajada de la pelota
						velYPelota=0;
					}
					newY = bloque.getCenY()-(bloque.getAlto()/2)-(pelota.getAlto()/2);
					if(Math.abs(pelota.getCenY()-newY)<=VelocidadAvanceY)
						pelota.setCenY(newY);//Coloca la pelota junto al bloque
					break;
			}
			switch (pelota.getColisionX()){
				case 3:
					if(velXPelota<0){//Detiene el avance a la izquierda
						velXPelota=0;
					}
					int newX = bloque.getCenX()+(bloque.getAncho()/2)+(pelota.getAncho()/2);
					if(Math.abs(pelota.getCenX()-newX)<=VelocidadAvanceX)
						pelota.setCenX(newX);//Coloca la pelota junto al bloque
					break;

				case 4:
					if(velXPelota>0){//Detiene el avance a la derecha
						velXPelota=0;
					}
					newX = bloque.getCenX()-(bloque.getAncho()/2)-(pelota.getAncho()/2);
					if(Math.abs(pelota.getCenX()-newX)<=VelocidadAvanceX)
						pelota.setCenX(newX);//Coloca la pelota junto al bloque
					break;
			}
		}
	}

	private void verificaColisionPelotaMeta(){
		if(pelota.verificaColision(meta)){
			// choca con la meta
			if(pref.getBoolean("musica",true)){//Si a preferencia musica es TRUE
				sounds.play(idSonidoMeta, 1, 1, 0, 0, 1);
			}

			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(PERIODO_PROCESO);

			puntuacion+=1000;//Suma 1000 puntos

			// On the last level the game ends. Otherwise types, coins and positions are rebuilt
			// for the next level.
			if(nivel==NUM_NIVELES){
				salir();
			}else{
				nivel++;
				estableceTiposBloques();
				eliminaMonedas();
				creaMonedas();
				posicionaElementos();
			}
		}
	}

	public void activarSensores(){//Activa los sensores
		if(manejo == MANEJO_SENSOR_ACELER){
			// Uses the first accelerometer found. Without one, a Toast is shown and the ball
			// receives no sensor input.
			List<Sensor> listSensors = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);//Se obtiene una lista de sensores
			if(!listSensors.isEmpty()){//Si la lista de sensores no está vacia
				sensor = listSensors.get(0);//Se obtiene el primer sensor de la lista
				mSensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_GAME);//Registra esta vista como oyente del sensor
			}else{
				Toast.makeText(context,context.getString(R.string.noAccelerometer),Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void desactivarSensores(){//Desactiva los sensores
		// Unregisters this listener from every sensor it was registered for.
		mSensorManager.unregisterListener(this);//Puedo cerrar varios sensores en un solo
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()){
			case Sensor.TYPE_ACCELEROMETER:
				//Procesamiento de datos del sensor para manejar la pelota
				float valorA_Y  = event.values[1];
				float valorA_X  = event.values[0];

				if(valorA_Y > 0){//Derecha
					setMovimientoX(DERECHA);
				}else if(valorA_Y < 0){//Izquierda
					setMovimientoX(IZQUIERDA);
				}else{
					setMovimientoX(QUIETO);//Pelota quieta sobre X
				}

				if(valorA_X > 0){//Abajo
					setMovimientoY(VistaJuego.ABAJO);
				}else if(valorA_X < 0){
					setMovimientoY(VistaJuego.ARRIBA);
				}else {
					setMovimientoY(VistaJuego.QUIETO);//Pelota quieta sobre Y
				}
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true only in touch mode, so the view keeps receiving MOVE and UP events for that
		// gesture. Otherwise it returns false.
		super.onTouchEvent(event);

		boolean touchProcesado = false;
		if(manejo == MANEJO_TACTIL){
			touchProcesado = true;
			switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					//El dedo ha sido presionado sobre la vista
					if(event.getX()>pelota.getCenX()){
						movimientoX = DERECHA;
					}else if(event.getX()<pelota.getCenX()){
						movimientoX = IZQUIERDA;
					}else{
						movimientoX = QUIETO;
					}

					if(event.getY()>pelota.getCenY()){//Pasa por abajo
						movimientoY = ABAJO;
					}else if(event.getY()<pelota.getCenY()){//Pasa por arriba
						movimientoY = ARRIBA;
					}else{
						movimientoY = QUIETO;
					}
					break;

				// Lifting the finger stops the ball.
				case MotionEvent.ACTION_UP:
					movimientoX = QUIETO;
					movimientoY = QUIETO;
					break;
			}
		}
		return touchProcesado;
	}

	/**
	 * Game loop thread. pausa blocks the loop in wait() until reanudar calls notify().
	 */
	class ThreadJuego extends Thread{
		private boolean pausa, corriendo;

		public synchronized void pausar(){
			pausa = true;
		}

		/**solo se ejecutará en el método wait()
		 * El método wait suspende el hilo actual, hasta que sea notificado, ejecutando así el componente synchronized*/
		public synchronized void reanudar(){
			pausa = false;
			notify();//Despierta a los hilos dormidos, seria despertar al hilo para que continúe el juego
		}

		/**
		 * A paused thread is woken so it can see corriendo is false and leave run().
		 */
		public void detener(){
			corriendo = false;
			if(pausa) reanudar();//Despierta al hilo dormido, es decir el hilo del juego
		}

		@Override
		public void run(){
			corriendo = true;
			while(corriendo){
				actualizaFisica();
				synchronized(this){//El hilo se bloquea hasta que el hilo en uso sea notificado
					// The while loop re-checks pausa after every wake-up. Exceptions from wait()
					// are ignored and the thread waits again.
					while(pausa){
						try{
							wait();
						}catch(Exception e){
						}
					}
				}
			}
		}
	}

	public void setPadre(Activity padre){
		this.padre = padre;
	}

	public void salir(){
		// Only released when it was created.
		if(pref.getBoolean("musica",true)){//Si a preferencia musica es TRUE
			sounds.release();//Libera la memoria de los sonidos cuando se acaba la partida
		}
		Bundle bundle = new Bundle();
		// The score is returned under "puntuacion" with RESULT_OK. padre must be set through
		// setPadre before this runs.
		bundle.putInt("puntuacion", puntuacion);

		Intent intent = new Intent();
		intent.putExtras(bundle);//Se agrega la puntuación como un extra
		padre.setResult(padre.RESULT_OK, intent);//Le decimos a la actividad padre cual es el resultado
		padre.finish();//Se termina la activdada
	}

	public ThreadJuego getThread() {
		return thread;
	}

}
