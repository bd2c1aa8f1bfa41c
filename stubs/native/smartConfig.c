/* Stand-in for libsmartConfig.so (Wi-Fi speaker smart config); see README. */
#include <jni.h>
JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_addEquipment(JNIEnv *e, jobject o, jstring ip, jstring ssid, jstring psw) { return -1; }
JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_cancelConnect(JNIEnv *e, jobject o) { return -1; }
