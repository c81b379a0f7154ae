// Detector de caras nativo (clase DetectionBasedTracker) sobre cv::DetectionBasedTracker
#include <jni.h>
#include <opencv2/objdetect.hpp>

// cv::DetectionBasedTracker pide sus detectores como IDetector: los hacemos con un CascadeClassifier
class DetectorCascada : public cv::DetectionBasedTracker::IDetector
{
	cv::CascadeClassifier cascada;
public:
	DetectorCascada(const std::string& fichero) : cascada(fichero) {}
	void detect(const cv::Mat& imagen, std::vector<cv::Rect>& objetos)
	{
		cascada.detectMultiScale(imagen, objetos, scaleFactor, minNeighbours, 0, minObjSize, maxObjSize);
	}
};

struct Detector
{
	cv::Ptr<DetectorCascada> principal;
	cv::DetectionBasedTracker seguidor;
	Detector(const std::string& fichero) : principal(cv::makePtr<DetectorCascada>(fichero)),
		seguidor(principal, cv::makePtr<DetectorCascada>(fichero), cv::DetectionBasedTracker::Parameters()) {}
};

#define FUNCION(nombre) JNICALL Java_com_example_gasullajproyectomaster_DetectionBasedTracker_##nombre

extern "C" {

JNIEXPORT jlong FUNCION(crear)(JNIEnv* env, jclass, jstring ficheroCascada, jint tamanyoMinCara)
{
	const char* fichero = env->GetStringUTFChars(ficheroCascada, 0);
	Detector* detector = new Detector(fichero);
	env->ReleaseStringUTFChars(ficheroCascada, fichero);
	if (tamanyoMinCara > 0)
		detector->principal->setMinObjectSize(cv::Size(tamanyoMinCara, tamanyoMinCara));
	return (jlong) detector;
}

JNIEXPORT void FUNCION(iniciar)(JNIEnv*, jclass, jlong detector)
{
	((Detector*) detector)->seguidor.run();
}

JNIEXPORT void FUNCION(ponerTamanyoMin)(JNIEnv*, jclass, jlong detector, jint tamanyo)
{
	((Detector*) detector)->principal->setMinObjectSize(cv::Size(tamanyo, tamanyo));
}

// Las caras quedan en una Mat Nx1 de CV_32SC4, como las lee MatOfRect
JNIEXPORT void FUNCION(detectar)(JNIEnv*, jclass, jlong detector, jlong gris, jlong caras)
{
	std::vector<cv::Rect> objetos;
	((Detector*) detector)->seguidor.process(*(cv::Mat*) gris);
	((Detector*) detector)->seguidor.getObjects(objetos);
	*(cv::Mat*) caras = cv::Mat(objetos, true);
}

}
