// The watchug native library: the three security calls of ActivitySplash.
#include <jni.h>
#include <stdio.h>

// Set once initSafely has run; until then every checkpoint fails.
static int initSafelyExecuted = 0;

JNIEXPORT void JNICALL
Java_com_app_watchug_activity_ActivitySplash_markInitSafelyExecuted(JNIEnv *env, jobject thiz) {
    initSafelyExecuted = 1;
}

// Runs SecurityManager.runChecks; an exception it throws stays pending and reaches the splash.
JNIEXPORT void JNICALL
Java_com_app_watchug_activity_ActivitySplash_runMandatorySecurityChecks(JNIEnv *env, jobject thiz, jobject context) {
    jclass securityManager = (*env)->FindClass(env, "com/app/watchug/security/SecurityManager");
    jmethodID runChecks = (*env)->GetStaticMethodID(env, securityManager, "runChecks", "(Landroid/content/Context;)V");
    (*env)->CallStaticVoidMethod(env, securityManager, runChecks, context);
}

JNIEXPORT void JNICALL
Java_com_app_watchug_activity_ActivitySplash_runSecurityCheckpointNative(JNIEnv *env, jobject thiz, jstring checkpoint) {
    if (!initSafelyExecuted) {
        char message[200];
        const char *name = (*env)->GetStringUTFChars(env, checkpoint, NULL);
        snprintf(message, sizeof message, "Checkpoint %s reached before initSafely", name);
        (*env)->ReleaseStringUTFChars(env, checkpoint, name);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
    }
}
