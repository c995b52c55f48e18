/*
 * Stand-in for the device's corner-detection library (libcorner_detect.so), which can't be had here.
 * It finds no corner: it answers the pair (0, 0), which LineMeasureMode reads as "no corner found".
 */
#include <jni.h>

JNIEXPORT jintArray JNICALL
Java_com_huawei_ar_measure_mode_LineMeasureMode_cornerDetect(JNIEnv *env, jclass clazz, jbyteArray image,
    jint height, jint width)
{
    jint none[2] = {0, 0};
    jintArray result = (*env)->NewIntArray(env, 2);
    (void) clazz;
    (void) image;
    (void) height;
    (void) width;
    if (result != NULL) {
        (*env)->SetIntArrayRegion(env, result, 0, 2, none);
    }
    return result;
}
