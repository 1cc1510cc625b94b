/*
 * Stand-in for the native library "encolocation" behind Utils.MyJNIService (run, run1, run2).
 * The real library can't be had; this one hands back a copy of the bytes it is given, unchanged.
 * It decodes nothing: the bundled data is stored plain.
 */
#include <jni.h>

static jbyteArray pass_through(JNIEnv *env, jbyteArray input) {
    if (input == NULL) return NULL;
    jsize length = (*env)->GetArrayLength(env, input);
    jbyteArray output = (*env)->NewByteArray(env, length);
    if (output == NULL) return NULL;
    jbyte *bytes = (*env)->GetByteArrayElements(env, input, NULL);
    (*env)->SetByteArrayRegion(env, output, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
    return output;
}

JNIEXPORT jbyteArray JNICALL
Java_com_bratedex_app_english_collocation_Utils_MyJNIService_run(JNIEnv *env, jclass cls, jbyteArray input) {
    return pass_through(env, input);
}

JNIEXPORT jbyteArray JNICALL
Java_com_bratedex_app_english_collocation_Utils_MyJNIService_run1(JNIEnv *env, jclass cls, jbyteArray input) {
    return pass_through(env, input);
}

JNIEXPORT jbyteArray JNICALL
Java_com_bratedex_app_english_collocation_Utils_MyJNIService_run2(JNIEnv *env, jclass cls, jbyteArray input) {
    return pass_through(env, input);
}
