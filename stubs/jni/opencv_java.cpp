// Librería nativa de los sustitutos de OpenCV para Android 2.4.10 (stubs/java): hace su trabajo
// con OpenCV 4 de Debian. Cada Mat de Java es la dirección de un cv::Mat.
#include <jni.h>
#include <opencv2/imgproc.hpp>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/objdetect.hpp>

#define MAT(direccion) (*(cv::Mat*) (direccion))

static jintArray enteros(JNIEnv* env, const int* v, int n)
{
	jintArray resultado = env->NewIntArray(n);
	env->SetIntArrayRegion(resultado, 0, n, v);
	return resultado;
}

extern "C" {

// org.opencv.core.Mat
JNIEXPORT jlong JNICALL Java_org_opencv_core_Mat_nueva(JNIEnv*, jclass)
{
	return (jlong) new cv::Mat();
}

JNIEXPORT jlong JNICALL Java_org_opencv_core_Mat_ceros(JNIEnv*, jclass, jint filas, jint columnas, jint tipo)
{
	return (jlong) new cv::Mat(cv::Mat::zeros(filas, columnas, tipo));
}

JNIEXPORT void JNICALL Java_org_opencv_core_Mat_liberar(JNIEnv*, jclass, jlong mat)
{
	MAT(mat).release();
}

JNIEXPORT void JNICALL Java_org_opencv_core_Mat_borrar(JNIEnv*, jclass, jlong mat)
{
	delete (cv::Mat*) mat;
}

JNIEXPORT jintArray JNICALL Java_org_opencv_core_Mat_datos(JNIEnv* env, jclass, jlong mat)
{
	int v[] = {MAT(mat).rows, MAT(mat).cols, MAT(mat).type()};
	return enteros(env, v, 3);
}

// org.opencv.core.MatOfRect: Mat Nx1 de CV_32SC4 (x, y, ancho, alto)
JNIEXPORT jintArray JNICALL Java_org_opencv_core_MatOfRect_enteros(JNIEnv* env, jclass, jlong mat)
{
	cv::Mat m = MAT(mat).isContinuous() ? MAT(mat) : MAT(mat).clone();
	return enteros(env, m.ptr<int>(), (int) m.total() * m.channels());
}

// org.opencv.core.Core
JNIEXPORT void JNICALL Java_org_opencv_core_Core_dibujar(JNIEnv* env, jclass, jlong mat, jint figura,
		jdouble x1, jdouble y1, jdouble x2, jdouble y2, jdoubleArray color, jint grosor)
{
	jdouble c[4];
	env->GetDoubleArrayRegion(color, 0, 4, c);
	cv::Scalar escalar(c[0], c[1], c[2], c[3]);
	cv::Point p1(x1, y1), p2(x2, y2);
	if (figura == 0)
		cv::line(MAT(mat), p1, p2, escalar, grosor);
	else if (figura == 1)
		cv::rectangle(MAT(mat), p1, p2, escalar, grosor);
	else
		cv::circle(MAT(mat), p1, (int) x2, escalar, grosor);
}

// org.opencv.objdetect.CascadeClassifier
JNIEXPORT jlong JNICALL Java_org_opencv_objdetect_CascadeClassifier_crear(JNIEnv* env, jclass, jstring fichero)
{
	const char* nombre = env->GetStringUTFChars(fichero, 0);
	cv::CascadeClassifier* clasificador = new cv::CascadeClassifier(nombre);
	env->ReleaseStringUTFChars(fichero, nombre);
	return (jlong) clasificador;
}

JNIEXPORT jboolean JNICALL Java_org_opencv_objdetect_CascadeClassifier_vacio(JNIEnv*, jclass, jlong clasificador)
{
	return ((cv::CascadeClassifier*) clasificador)->empty();
}

JNIEXPORT void JNICALL Java_org_opencv_objdetect_CascadeClassifier_detectar(JNIEnv*, jclass, jlong clasificador,
		jlong imagen, jlong objetos, jdouble escala, jint vecinos, jint flags,
		jdouble minAncho, jdouble minAlto, jdouble maxAncho, jdouble maxAlto)
{
	std::vector<cv::Rect> rects;
	((cv::CascadeClassifier*) clasificador)->detectMultiScale(MAT(imagen), rects, escala, vecinos, flags,
			cv::Size(minAncho, minAlto), cv::Size(maxAncho, maxAlto));
	MAT(objetos) = cv::Mat(rects, true);
}

// org.opencv.android.CameraBridgeViewBase: los fotogramas vienen de ficheros de imagen
JNIEXPORT jlong JNICALL Java_org_opencv_android_CameraBridgeViewBase_leerRgba(JNIEnv* env, jclass, jstring fichero)
{
	const char* nombre = env->GetStringUTFChars(fichero, 0);
	cv::Mat bgr = cv::imread(nombre);
	env->ReleaseStringUTFChars(fichero, nombre);
	if (bgr.empty()) return 0;
	cv::Mat* rgba = new cv::Mat();
	cv::cvtColor(bgr, *rgba, cv::COLOR_BGR2RGBA);
	return (jlong) rgba;
}

JNIEXPORT jlong JNICALL Java_org_opencv_android_CameraBridgeViewBase_aGris(JNIEnv*, jclass, jlong rgba)
{
	cv::Mat* gris = new cv::Mat();
	cv::cvtColor(MAT(rgba), *gris, cv::COLOR_RGBA2GRAY);
	return (jlong) gris;
}

JNIEXPORT jintArray JNICALL Java_org_opencv_android_CameraBridgeViewBase_pixelesArgb(JNIEnv* env, jclass, jlong mat)
{
	cv::Mat bgr, bgra; // en memoria (little-endian), cada píxel BGRA es el entero 0xAARRGGBB
	cv::cvtColor(MAT(mat), bgr, cv::COLOR_RGBA2BGR);
	cv::cvtColor(bgr, bgra, cv::COLOR_BGR2BGRA); // opaca, como la vista previa de la cámara
	return enteros(env, bgra.ptr<int>(), (int) bgra.total());
}

}
