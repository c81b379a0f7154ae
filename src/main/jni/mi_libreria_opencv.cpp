// Procesado de imágenes del juego con OpenCV (clase Procesador)
#include <jni.h>
#include <opencv2/core.hpp>

extern "C" JNIEXPORT void JNICALL Java_com_example_gasullajproyectomaster_Procesador_reflejaHoriz(JNIEnv*, jclass, jlong entrada, jlong salida)
{
	cv::flip(*(cv::Mat*) entrada, *(cv::Mat*) salida, 1); // 1: alrededor del eje vertical
}
