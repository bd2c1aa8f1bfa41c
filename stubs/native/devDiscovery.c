/* Stand-in for libdevDiscovery.so (Wi-Fi speaker discovery); see README. */
#include <jni.h>
JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_sendDevSearch(JNIEnv *e, jobject o, jstring ip) { return -1; }
JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_recvNotification(JNIEnv *e, jobject o) { return -1; }
JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_recvNotifiDestroy(JNIEnv *e, jobject o) { return -1; }
