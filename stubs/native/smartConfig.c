/* Stand-in for libsmartConfig.so (Wi-Fi smart config): sends the network and password to the speaker of the settings. */
#include "speaker.h"

static volatile int config_fd = -1;

JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_addEquipment(JNIEnv *e, jobject o, jstring ip, jstring ssid, jstring psw)
{
	char text[1024], v[3][256];
	jstring in[3] = {ip, ssid, psw};
	for (int i = 0; i < 3; i++) {
		const char *s = (*e)->GetStringUTFChars(e, in[i], NULL);
		escape(s, v[i], sizeof v[i]);
		(*e)->ReleaseStringUTFChars(e, in[i], s);
	}
	snprintf(text, sizeof text, "{\"type\":\"smartConfig\",\"subtype\":\"SMART_CONFIG\",\"ip\":\"%s\",\"ssid\":\"%s\",\"password\":\"%s\"}", v[0], v[1], v[2]);
	int fd = send_to_speaker(e, text);
	if (fd < 0)
		return -1;
	config_fd = fd;
	return receive_answers(e, o, fd, &config_fd);
}

JNIEXPORT jint JNICALL Java_cn_fensaRo_utils_WifiBoxManager_cancelConnect(JNIEnv *e, jobject o)
{
	config_fd = -1;
	return 0;
}
