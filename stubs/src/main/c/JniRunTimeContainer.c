/*
 * Stand-in for the native library JniRunTimeContainer of the larger program's task service. It
 * is not that library: it gives TaskHelper's two native methods a run-time container that is a
 * text file, <dir>/<container id>.rtc, one "name=value" line per item in the order they are set.
 * <dir> is the environment variable RUNTIME_CONTAINER_DIR, or /tmp when it is not set.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

static void containerPath(const char *id, char *path, size_t size)
{
    const char *dir = getenv("RUNTIME_CONTAINER_DIR");
    snprintf(path, size, "%s/%s.rtc", dir != NULL && dir[0] != '\0' ? dir : "/tmp", id);
}

JNIEXPORT jstring JNICALL
Java_com_jalnovel_systemmanagement_telephoneclasses_TaskHelper_createRunTimeContainer(JNIEnv *env, jobject self)
{
    static unsigned long counter = 0;
    char id[64];
    char path[4096];
    FILE *file;

    snprintf(id, sizeof id, "RTC%ld-%ld-%lu", (long) getpid(), (long) time(NULL), ++counter);
    containerPath(id, path, sizeof path);
    file = fopen(path, "w");
    if (file == NULL) {
        jclass error = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        if (error != NULL) {
            (*env)->ThrowNew(env, error, path);
        }
        return NULL;
    }
    fclose(file);
    return (*env)->NewStringUTF(env, id);
}

JNIEXPORT jboolean JNICALL
Java_com_jalnovel_systemmanagement_telephoneclasses_TaskHelper_setRunTimeContainer(JNIEnv *env, jobject self,
        jstring rtcId, jstring itemName, jstring itemValue)
{
    const char *id;
    const char *name;
    const char *value;
    char path[4096];
    FILE *file;
    jboolean written = JNI_FALSE;

    if (rtcId == NULL || itemName == NULL) {
        return JNI_FALSE;
    }
    id = (*env)->GetStringUTFChars(env, rtcId, NULL);
    name = (*env)->GetStringUTFChars(env, itemName, NULL);
    value = itemValue != NULL ? (*env)->GetStringUTFChars(env, itemValue, NULL) : NULL;
    containerPath(id, path, sizeof path);
    file = fopen(path, "a");
    if (file != NULL) {
        written = fprintf(file, "%s=%s\n", name, value != NULL ? value : "") > 0 ? JNI_TRUE : JNI_FALSE;
        fclose(file);
    }
    if (value != NULL) {
        (*env)->ReleaseStringUTFChars(env, itemValue, value);
    }
    (*env)->ReleaseStringUTFChars(env, itemName, name);
    (*env)->ReleaseStringUTFChars(env, rtcId, id);
    return written;
}
