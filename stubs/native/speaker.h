/* Shared part of the two speaker library stand-ins: the speaker address and the answer loop. */
#include <jni.h>
#include <netdb.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>

/* A setting as the app reads it (GetConf: the settings file, overridden by a system property), or def. */
static void prop(JNIEnv *e, const char *key, const char *def, char *out, size_t n)
{
	jclass conf = (*e)->FindClass(e, "cn/soltetro/utils/GetConf");
	jobject c = (*e)->CallStaticObjectMethod(e, conf, (*e)->GetStaticMethodID(e, conf, "getInstance", "()Lcn/soltetro/utils/GetConf;"));
	jstring v = (jstring)(*e)->CallObjectMethod(e, c, (*e)->GetMethodID(e, conf, "get", "(Ljava/lang/String;)Ljava/lang/String;"), (*e)->NewStringUTF(e, key));
	const char *s = v == NULL ? NULL : (*e)->GetStringUTFChars(e, v, NULL);
	snprintf(out, n, "%s", s == NULL ? def : s);
	if (s != NULL)
		(*e)->ReleaseStringUTFChars(e, v, s);
}

/* Sends text to the speaker_host / speaker_port of the settings from a new UDP socket, returned. */
static int send_to_speaker(JNIEnv *e, const char *text)
{
	char host[256], port[16];
	struct addrinfo hints = {0}, *ai;
	prop(e, "speaker_host", "localhost", host, sizeof host);
	prop(e, "speaker_port", "48899", port, sizeof port);
	hints.ai_family = AF_INET;
	hints.ai_socktype = SOCK_DGRAM;
	if (getaddrinfo(host, port, &hints, &ai) != 0)
		return -1;
	int fd = socket(AF_INET, SOCK_DGRAM, 0);
	if (fd >= 0 && sendto(fd, text, strlen(text), 0, ai->ai_addr, ai->ai_addrlen) < 0) {
		close(fd);
		fd = -1;
	}
	freeaddrinfo(ai);
	return fd;
}

/* Hands every datagram on fd to WifiBoxManager.setEquipData until *cur no longer holds fd. */
static int receive_answers(JNIEnv *e, jobject o, int fd, volatile int *cur)
{
	char buf[4096];
	jmethodID set = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), "setEquipData", "(Ljava/lang/String;)V");
	struct pollfd p = {fd, POLLIN, 0};
	while (*cur == fd) {
		if (poll(&p, 1, 200) <= 0)
			continue;
		ssize_t n = recv(fd, buf, sizeof buf - 1, 0);
		if (n <= 0)
			continue;
		buf[n] = 0;
		jstring s = (*e)->NewStringUTF(e, buf);
		(*e)->CallVoidMethod(e, o, set, s);
		(*e)->ExceptionClear(e);
		(*e)->DeleteLocalRef(e, s);
	}
	close(fd);
	return 0;
}

/* Copies s into out as a JSON string body, escaping quotes and backslashes. */
static void escape(const char *s, char *out, size_t n)
{
	size_t j = 0;
	for (; *s && j + 2 < n; s++) {
		if (*s == '"' || *s == '\\')
			out[j++] = '\\';
		out[j++] = *s;
	}
	out[j] = 0;
}
