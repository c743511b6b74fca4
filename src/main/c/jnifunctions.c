/* Native methods of jtm.extra14.JNIClass. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT void JNICALL Java_jtm_extra14_JNIClass_printHello(JNIEnv *env, jclass cls)
{
	printf("Hello from C!\n");
	fflush(stdout);
}

/* Consecutive printable ASCII characters from the space (32 to 126), wrapping after 95. */
JNIEXPORT jstring JNICALL Java_jtm_extra14_JNIClass_createArray(JNIEnv *env, jobject obj, jint size)
{
	char *array = malloc(size + 1);
	jstring result;
	int i;

	if (array == NULL) {
		return NULL;
	}
	for (i = 0; i < size; i++) {
		array[i] = (char) (' ' + i % 95);
	}
	array[size] = '\0';
	result = (*env)->NewStringUTF(env, array);
	free(array);
	return result;
}

JNIEXPORT void JNICALL Java_jtm_extra14_JNIClass_printArray(JNIEnv *env, jobject obj, jstring array)
{
	const char *chars = (*env)->GetStringUTFChars(env, array, NULL);

	if (chars == NULL) {
		return;
	}
	printf("%s\n", chars);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, array, chars);
}
