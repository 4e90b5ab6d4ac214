/*
 * Stand-in for the MakSekure native library, whose real build can't be had here. LoadMakSekure
 * loads it with System.loadLibrary("MakSekure"); its MitAdsService() gives the ads service's base
 * URL, to which MitGridAds appends the endpoint names. This stand-in returns the URL named by the
 * Java system property "mitads.url", or http://127.0.0.1:8089/ (this machine) when it is unset.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_midea_woop_crazyphoto_effect_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "mitads.url"),
            (*env)->NewStringUTF(env, "http://127.0.0.1:8089/"));
}
