/* Stand-in for libdevDiscovery.so (Wi-Fi speaker discovery): a UDP search to the speaker of the settings. */
#include "speaker.h"

static volatile int search_fd = -1;

JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_sendDevSearch(JNIEnv *e, jobject o, jstring ip)
{
	char text[512], esc[256];
	const char *s = (*e)->GetStringUTFChars(e, ip, NULL);
	escape(s, esc, sizeof esc);
	(*e)->ReleaseStringUTFChars(e, ip, s);
	snprintf(text, sizeof text, "{\"type\":\"devSearch\",\"subtype\":\"SEARCH\",\"ip\":\"%s\"}", esc);
	search_fd = send_to_speaker(e, text);
	return search_fd < 0 ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_recvNotification(JNIEnv *e, jobject o)
{
	return search_fd < 0 ? -1 : receive_answers(e, o, search_fd, &search_fd);
}

JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_recvNotifiDestroy(JNIEnv *e, jobject o)
{
	search_fd = -1;
	return 0;
}
