/*
 * Game screen that can steer the game with the player's face seen by the camera. onResume starts
 * OpenCV loading; its callback loads the native libraries, copies the cascade to a private file,
 * builds both detectors, then enables the camera and picks the detector from preferences. In face
 * mode each frame finds the largest face and compares its centre with a reference point at the
 * frame centre. It then publishes the horizontal and vertical movement through VistaJuego's static
 * setters. The static iniciar flag, toggled by the start button, holds movement at QUIETO while
 * false. Other modes only show a black frame crossed by an X.
 */
package com.example.gasullajproyectomaster;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.objdetect.CascadeClassifier;

public class JuegoyFaceDetect extends Activity implements CvCameraViewListener2 {
    
    /**
     * Values stored as strings under the "tipoDeteccionCara" preference.
     */
    public static final int               JAVA_DETECTOR              = 0;
    public static final int               NATIVE_DETECTOR            = 1;
    
	private static final String           TAG                       = "JuegoyFaceDetect"; 
    private static final Scalar           FACE_RECT_COLOR           = new Scalar(0, 255, 0, 255);
    private static final Scalar           FACE_INICIAL_RECT_COLOR   = new Scalar(0, 0, 255, 255);
    /**
     * Dead-zone half width as a fraction of frame width; a 640-pixel frame gives (int)25.6 = 25
     * pixels.
     */
    private static final double           ZONA_QUIETA               = 0.04;

    /**
     * Pixel half size of the dead zone, set when the camera starts; Y reuses the X value.
     */
    private static       int              VarMinX;
    private static       int              VarMinY;
    /**
     * Static, so it outlives instances; read by other classes through isIniciar.
     */
    private static 	     boolean  		  iniciar;	
    /**
     * -1 marks "not set yet"; the first face-mode frame places it at the frame centre.
     */
    private       		 Point 			  puntoReferencia 			= new Point(-1, -1);
    private       		 Point 			  centroFace 				= new Point();
    
    private       File                   mCascadeFile;
    private       CascadeClassifier      mJavaDetector;
    private       DetectionBasedTracker  mNativeDetector;
    private       int                    mDetectorType;
    /**
     * Fraction of frame height; mAbsoluteFaceSize is its pixel value, where 0 means recompute on
     * the next frame.
     */
    private       float                  mRelativeFaceSize;
    private       int                    mAbsoluteFaceSize;

    private CameraBridgeViewBase          mOpenCvCameraView;
    private VistaJuego                    vistaJuego;
    private TextView					  textViewModoManejo;
    private Button						  buttonInicio;
    private Button						  buttonSalir;
    
    private SharedPreferences			  pref;
    private int							  manejo;
    
    private Mat                           mRgba;
    private Mat                           mGray;
    private Procesador 					  procesador;
    
    
    /**
     * Resets the static flag so a new screen always starts paused.
     */
    public JuegoyFaceDetect() {
    	iniciar = false;
        Log.i(TAG, "Nueva instancia: " + this.getClass());
    }

    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                {
                    Log.i(TAG, "OpenCV loaded successfully");

                    // The native libraries must load before DetectionBasedTracker is built.
                    System.loadLibrary("detection_based_tracker");
        			System.loadLibrary("mi_libreria_opencv");

                    try {
                       
                        // The classifiers take a file path, so the raw resource is copied into a
                        // private directory first.
                        InputStream    is       = getResources().openRawResource(R.raw.lbpcascade_frontalface);
                        File          cascadeDir       = getDir("cascade", Context.MODE_PRIVATE);
                        mCascadeFile         = new File(cascadeDir, "lbpcascade_frontalface.xml");
                        FileOutputStream os    = new FileOutputStream(mCascadeFile);

                        byte[] buffer = new byte[4096];
                        int    bytesRead;
                        
                        while ((bytesRead = is.read(buffer)) != -1) {
                            os.write(buffer, 0, bytesRead);
                        }
                        
                        is.close();
                        os.close();

                        mJavaDetector = new CascadeClassifier(mCascadeFile.getAbsolutePath());
                        // An empty classifier is dropped to null, and onCameraFrame then skips
                        // Java detection.
                        if (mJavaDetector.empty()) {
                            Log.e(TAG, "Failed to load cascade classifier");
                            mJavaDetector = null;
                        } else
                            Log.i(TAG, "Loaded cascade classifier from " + mCascadeFile.getAbsolutePath());

                        // Built from the same file whether or not the Java classifier loaded.
                        mNativeDetector = new DetectionBasedTracker(mCascadeFile.getAbsolutePath(), 0);
                       
                        cascadeDir.delete();
                        
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "Error al cargar el fichero. Exception: " + e);
                    }
                   
                    // Runs after the try block, so the camera starts even when copying the cascade
                    // failed.
                    mOpenCvCameraView.enableView();
                    setDetectorType();
                } break;
                default:
                {
                    super.onManagerConnected(status);
                } break;
            }
        }
    };

    
    
    @Override
   public void onCreate(Bundle savedInstanceState) {
    	
    	Log.i(TAG, "onCreate"); 
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.juego);
        
        textViewModoManejo = findViewById(R.id.tv_modo_manejo);
        buttonInicio       = findViewById(R.id.b_inicio);
        buttonSalir        = findViewById(R.id.b_salir);
        vistaJuego         = findViewById(R.id.VistaJuego);
        
        vistaJuego.setPadre(this);
                
        mOpenCvCameraView = findViewById(R.id.camera_view);
        mOpenCvCameraView.setCvCameraViewListener(this);
        
        // Selects camera index 1 instead of the view's default.
        mOpenCvCameraView.setCameraIndex(1);
        
        
        // One button both starts and pauses: it flips iniciar and shows the label of the next
        // action.
        final OnClickListener onClickListenerIniciar = new OnClickListener () {
			public void onClick(View v) {
				if (iniciar){
					iniciar = false;
					buttonInicio.setText(getString(R.string.iniciar));
				} else {
					iniciar = true;
					buttonInicio.setText(getString(R.string.pausar));
				}
			}
		};
		buttonInicio.setOnClickListener(onClickListenerIniciar);
		
		final OnClickListener onClickListenerTerminar = new OnClickListener () {
			public void onClick(View v) {
				vistaJuego.salir();
			}
		};
		buttonSalir.setOnClickListener(onClickListenerTerminar);
		
		
		// Same file name the default preference screen writes to, so values set there are read
		// here.
		pref = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
		// The value is stored as text; an unknown number leaves the label empty.
		manejo = Integer.valueOf(pref.getString("manejo", Integer.toString(VistaJuego.MANEJO_ROSTRO))); //0:detección caras, 1:táctil, 2:acelerómetro
		String modoManejo = "";
		switch(manejo) {
			case VistaJuego.MANEJO_ROSTRO: 
				modoManejo = getString(R.string.manejoRostro);
				break;
			case VistaJuego.MANEJO_TACTIL: 
				modoManejo = getString(R.string.manejoTactil);
				break;
			case VistaJuego.MANEJO_SENSOR_ACELER: 
				modoManejo = getString(R.string.manejoSensorAceler);
				break;
		}
		textViewModoManejo.setText(modoManejo);
		
        // "0" selects the small minimum face size, and any other number selects the large one.
        int tamanyoMinCara  = Integer.valueOf(pref.getString("tamanyoMinCara", "0"));
		setMinFaceSize(tamanyoMinCara);				
}

    @Override
    public void onPause() {
    	super.onPause();
        if (mOpenCvCameraView != null)
            mOpenCvCameraView.disableView();
        
        vistaJuego.desactivarSensores();
        // The game thread is paused, not stopped; onResume resumes it and onDestroy stops it.
        vistaJuego.getThread().pausar();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Called on every resume, so the loader callback repeats the whole setup, cascade copy
        // included.
        OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_2_4_10, this, mLoaderCallback);
        vistaJuego.getThread().reanudar();
        vistaJuego.activarSensores();
    }
    
    @Override
    public void onDestroy() {
    	vistaJuego.getThread().detener();
    	// Clears the static flag so a later screen cannot start in the running state.
    	iniciar = false;
        super.onDestroy();
        mOpenCvCameraView.disableView();
        
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        // Frames are allocated only once the preview size is known, and are released in
        // onCameraViewStopped.
        mGray = new Mat();
        mRgba = new Mat();
        
        VarMinX = (int)(width  * ZONA_QUIETA); // ...en X...
        VarMinY = VarMinX; // ...y en Y
        
        procesador = new Procesador();
    }

    @Override
    public void onCameraViewStopped() {
        mGray.release();
        mRgba.release();
    }

    @Override
    public Mat onCameraFrame(CvCameraViewFrame inputFrame) {
    	mRgba = inputFrame.rgba();
    	if (manejo == VistaJuego.MANEJO_ROSTRO){ //manejando con la cara
	    	mGray = inputFrame.gray();
		                
		    // Happens once; a 640x480 frame gives reference (320,240).
		    if (puntoReferencia.x == -1){
		    	puntoReferencia.x = mRgba.width()/2;
		    	puntoReferencia.y = mRgba.height()/2;
		    }
	    	
	    	// The setMinFaceSize call runs whenever the size is 0. If height times the fraction
	    	// rounds to 0, the size stays 0 and the check repeats on the next frame. Example: 480
	    	// rows with 0.2 gives 96.
	    	if (mAbsoluteFaceSize == 0) {
	    		int height = mGray.rows();
	            if (Math.round(height * mRelativeFaceSize) > 0)  mAbsoluteFaceSize = Math.round(height * mRelativeFaceSize);        
	                mNativeDetector.setMinFaceSize(mAbsoluteFaceSize);
	            }
	    	
	    	MatOfRect faces = new MatOfRect();
	    	
	    	if (mDetectorType == JAVA_DETECTOR) {
    			if (mJavaDetector != null) {
    				// Scale step 1.1 and at least 2 neighbours; the minimum window is square at
    				// mAbsoluteFaceSize, and an empty Size sets no upper limit.
    				mJavaDetector.detectMultiScale(mGray, faces, 1.1, 2, 2, new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
    			}
    		} else if (mDetectorType == NATIVE_DETECTOR) {
        		if (mNativeDetector != null) {
                	mNativeDetector.detect(mGray, faces); 
        		}
    		} else {
    			Log.e(TAG, "Método de detección no seleccionado"); 
    		}
		
	    	// Only the largest face steers. Starting areaMax at 0 ignores zero-area rectangles,
	    	// and on a tie the first one found is kept.
	    	Rect[] facesArray = faces.toArray();
	    	
	    	//Nos quedamos con la cara con area mayor
	    	int iMax = -1;		
	    	double areaMax = 0;
	    	for (int i = 0; i < facesArray.length; i++){ 
	    		if (facesArray[i].area() > areaMax){
	    			iMax = i;		
	    			areaMax = facesArray[i].area();		
	    		}
	    	}
	    	if (iMax != -1){
	    		Core.rectangle(mRgba, facesArray[iMax].tl(), facesArray[iMax].br(), FACE_RECT_COLOR, 3);
	    		centroFace.x = facesArray[iMax].x + facesArray[iMax].width / 2;
	    		centroFace.y = facesArray[iMax].y + facesArray[iMax].height / 2;
	    		Core.circle(mRgba, centroFace , 3, FACE_RECT_COLOR, 3);
	    		procesa(facesArray[iMax]);

	    	}
	    	
	    	// Draws the four edges of the dead zone, VarMinX and VarMinY away from the reference
	    	// point.
	    	if (puntoReferencia.x != -1){
	    		Core.line(mRgba, new Point(0,              (int)puntoReferencia.y - VarMinY), new Point(mRgba.cols(), (int)puntoReferencia.y - VarMinY), FACE_INICIAL_RECT_COLOR, 3);
				Core.line(mRgba, new Point(0,              (int)puntoReferencia.y + VarMinY), new Point(mRgba.cols(), (int)puntoReferencia.y + VarMinY), FACE_INICIAL_RECT_COLOR, 3);
				Core.line(mRgba, new Point((int)puntoReferencia.x - VarMinX, 0),              new Point((int)puntoReferencia.x - VarMinX, mRgba.rows()), FACE_INICIAL_RECT_COLOR, 3);
				Core.line(mRgba, new Point((int)puntoReferencia.x + VarMinX, 0),              new Point((int)puntoReferencia.x + VarMinX, mRgba.rows()), FACE_INICIAL_RECT_COLOR, 3);				
	    	}
	    	
	    	// The drawn frame goes through procesador.ReflejaHoriz before it is shown.
	    	mRgba = procesador.ReflejaHoriz(mRgba);
	    	System.gc();
	    	return mRgba;		
	    	
	     } else { //manejando con táctil o acelerómetro. Pintamos un aspa (X)
	    	// The camera image is discarded in these modes; only a black frame of the same size
	    	// and type with two diagonals is shown.
	    	mRgba = Mat.zeros(inputFrame.rgba().size(), inputFrame.rgba().type());
	    	Core.line(mRgba, new Point(0,              0),              new Point(mRgba.cols(), mRgba.rows()), FACE_RECT_COLOR, 3);
			Core.line(mRgba, new Point(mRgba.cols(),              0), new Point(0, mRgba.rows()), FACE_RECT_COLOR, 3);
			return mRgba;
		}
    }
    
    /**
     * Turns the face centre's offset from the reference into movement codes, using strict
     * comparisons. With reference x 320 and VarMinX 25, a centre at 350 (offset 30) gives
     * IZQUIERDA, while 300 (offset 20) stays QUIETO. A larger x maps to IZQUIERDA and a smaller
     * one to DERECHA; a larger y maps to ABAJO.
     */
    public void procesa(Rect face){
    	// While paused, both axes are forced to QUIETO so the game does not keep the last
    	// direction.
    	if (!iniciar){ //si está pausado, pongo movimiento a cero en ambas coordenadas
			VistaJuego.setMovimientoX(VistaJuego.QUIETO);
			VistaJuego.setMovimientoY(VistaJuego.QUIETO);    		
    	} else {
    		    		
    		if ((face.x+face.width/2) - puntoReferencia.x > VarMinX)
    			VistaJuego.setMovimientoX(VistaJuego.IZQUIERDA);
			else 
				if (puntoReferencia.x - (face.x+face.width/2) > VarMinX)
					VistaJuego.setMovimientoX(VistaJuego.DERECHA);
				else {
					VistaJuego.setMovimientoX(VistaJuego.QUIETO);
				}
			
			if ((face.y+face.height/2) - puntoReferencia.y > VarMinY)
				VistaJuego.setMovimientoY(VistaJuego.ABAJO);
			else {
				if (puntoReferencia.y - (face.y+face.height/2) > VarMinY)
					VistaJuego.setMovimientoY(VistaJuego.ARRIBA);
				else {
					VistaJuego.setMovimientoY(VistaJuego.QUIETO);
				}
			}
    	}    		    		
    }

    
    /**
     * The resource holds a percentage, divided by 100 into a fraction of frame height. Resetting
     * the pixel size to 0 makes the next face-mode frame recompute it.
     */
    private void setMinFaceSize(int faceSize) {
    	if (faceSize == 0) 
        	mRelativeFaceSize = Float.valueOf(getResources().getString(R.string.tamanyoMinCaraPequenya))/100;
        else 
        	mRelativeFaceSize = Float.valueOf(getResources().getString(R.string.tamanyoMinCaraGrande))/100;
     
            mAbsoluteFaceSize = 0;
    }
    
    /**
     * Only the native tracker needs start(). A stored value other than 0 or 1 makes onCameraFrame
     * log an error on every frame and detect nothing.
     */
    private void setDetectorType() {
    	//0: JAVA_DETECTOR, 1: NATIVE_DETECTOR
    	mDetectorType = Integer.valueOf(pref.getString("tipoDeteccionCara", Integer.toString(JAVA_DETECTOR)));
      
        if (mDetectorType == NATIVE_DETECTOR) {
            Log.i(TAG, "Detection Based Tracker enabled");
            mNativeDetector.start();
        } else {
            Log.i(TAG, "Cascade detector enabled");
        }
    }
    
    /**
     * Lets other classes check whether play is running without holding this activity.
     */
    public static boolean isIniciar() {
		return iniciar;
	}
}
