/*
 * Stand-in for the app's native library uydsftuisduif. It holds none of the app's own addresses:
 * each function returns a Java system property (the image-list and the app-list address, in the
 * Base64 form AppDataTask decodes), or "" when the property is unset.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_dl_friend_frames_utils_AppDataTask_bcuihjzbldfskj(JNIEnv *env, jclass cls) {
    return property(env, "imageListUrl");
}

JNIEXPORT jstring JNICALL Java_dl_friend_frames_utils_AppDataTask_ldjnivbweofboasdl(JNIEnv *env, jclass cls) {
    return property(env, "appListUrl");
}
