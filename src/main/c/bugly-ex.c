/*
 * bugly-ex.c - native crash monitor loaded by com.example.dxy.JNIFunc
 *              (System.loadLibrary("bugly-ex") -> libbugly-ex.so).
 *
 * nativeRegisterHandler() installs a handler for SIGSEGV, SIGBUS, SIGFPE,
 * SIGILL and SIGABRT and keeps the previous handler of each (normally the
 * JVM's). The JVM raises SIGSEGV/SIGBUS/SIGILL/SIGFPE on purpose (implicit
 * null checks, safepoint polls, stack banging) in JIT code (not inside any
 * shared object) and in libjvm.so: those are handed straight back to the
 * previous handler so the JVM can resume. Any other crash (or SIGABRT) first
 * calls the static Java method JNIFunc.OnNativeCrashed() and is then handed
 * on to the previous handler, so the process still dies as a crash
 * (HotSpot writes its hs_err report).
 *
 * Plain C, x86_64 and aarch64 Linux. Build:
 *   gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o libbugly-ex.so bugly-ex.c -ldl
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <errno.h>
#include <pthread.h>
#include <signal.h>
#include <string.h>
#include <ucontext.h>

/* The first four are the synchronous "error" signals HotSpot itself uses. */
static const int k_sigs[] = { SIGSEGV, SIGBUS, SIGFPE, SIGILL, SIGABRT };
#define N_SIGS 5
#define N_ERROR_SIGS 4

static JavaVM *g_vm;
static jclass g_class;                 /* global ref to JNIFunc (its own loader) */
static jmethodID g_on_crashed;         /* static void OnNativeCrashed() */
static struct sigaction g_old[N_SIGS]; /* first saved previous handlers */
static int g_saved[N_SIGS];
static int g_reporting;                /* re-entrance guard for the report */

/* File name of the shared object holding addr, or NULL (e.g. JIT code). */
static const char *module_of(void *addr) {
    Dl_info di;
    return dladdr(addr, &di) ? di.dli_fname : NULL;
}

static int is_libjvm(const char *name) { return name && strstr(name, "libjvm.so"); }

/* True for a signal the JVM raised on purpose: pc in JIT code or libjvm.so. */
static int is_jvm_trap(int sig, void *uc) {
    void *pc = NULL;    /* other arches: stays NULL, so all is passed to the JVM */
    const char *name;
    if (sig == SIGABRT) return 0;
#if defined(__x86_64__)
    pc = (void *)((ucontext_t *)uc)->uc_mcontext.gregs[REG_RIP];
#elif defined(__aarch64__)
    pc = (void *)((ucontext_t *)uc)->uc_mcontext.pc;
#endif
    name = module_of(pc);
    return !name || is_libjvm(name);
}

/* HotSpot takes SIGSEGV back while writing hs_err (its abort() then comes here). */
static int jvm_is_reporting(void) {
    struct sigaction cur;
    return sigaction(SIGSEGV, NULL, &cur) == 0 && cur.sa_handler != SIG_DFL
        && cur.sa_handler != SIG_IGN && is_libjvm(module_of((void *)cur.sa_sigaction));
}

/* Call JNIFunc.OnNativeCrashed() through the saved VM. */
static void report_crash(void) {
    JNIEnv *env = NULL;
    sigset_t set;
    jint r;
    int i;
    if (!g_vm || !g_class || !g_on_crashed) return;
    sigemptyset(&set);              /* JVM traps in the Java callback must still work */
    for (i = 0; i < N_ERROR_SIGS; i++) sigaddset(&set, k_sigs[i]);
    pthread_sigmask(SIG_UNBLOCK, &set, NULL);
    r = (*g_vm)->GetEnv(g_vm, (void **)&env, JNI_VERSION_1_6);
    if (r == JNI_EDETACHED) r = (*g_vm)->AttachCurrentThread(g_vm, (void **)&env, NULL);
    if (r != JNI_OK || !env) return;
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->CallStaticVoidMethod(env, g_class, g_on_crashed);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

/* Hand the signal to the handler that was installed before ours. */
static void chain(int sig, siginfo_t *info, void *uc) {
    sigset_t set;
    int i;
    for (i = 0; i < N_SIGS && k_sigs[i] != sig; i++) {}
    if (i < N_SIGS && g_saved[i]) {
        struct sigaction *old = &g_old[i];
        if (old->sa_handler == SIG_IGN && sig == SIGABRT) return; /* abort() re-raises */
        if (old->sa_handler != SIG_DFL && old->sa_handler != SIG_IGN) {
            if (old->sa_flags & SA_SIGINFO) old->sa_sigaction(sig, info, uc);
            else old->sa_handler(sig);
            return;
        }
    }
    signal(sig, SIG_DFL);           /* SIG_DFL (or SIG_IGN for a real fault): die */
    sigemptyset(&set);
    sigaddset(&set, sig);
    pthread_sigmask(SIG_UNBLOCK, &set, NULL);
    raise(sig);
}

static void on_signal(int sig, siginfo_t *info, void *uc) {
    int saved_errno = errno;
    if (!is_jvm_trap(sig, uc) && !jvm_is_reporting()
            && !__atomic_exchange_n(&g_reporting, 1, __ATOMIC_SEQ_CST))
        report_crash();             /* only once; a crash while reporting just chains */
    chain(sig, info, uc);
    errno = saved_errno;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void)reserved;
    g_vm = vm;
    return JNI_VERSION_1_6;
}

JNIEXPORT jstring JNICALL Java_com_example_dxy_JNIFunc_sayHelloFromJNI(JNIEnv *env, jclass c) {
    (void)c;
    return (*env)->NewStringUTF(env, "Hello from JNI (bugly-ex)");
}

JNIEXPORT jint JNICALL Java_com_example_dxy_JNIFunc_nativeRegisterHandler(JNIEnv *env, jclass c) {
    struct sigaction sa;
    int i;
    if (!g_class) {                 /* no FindClass later: keep this class and method */
        jmethodID mid = (*env)->GetStaticMethodID(env, c, "OnNativeCrashed", "()V");
        jclass ref;
        if (!mid) { (*env)->ExceptionClear(env); return -1; }
        if (!(ref = (jclass)(*env)->NewGlobalRef(env, c))) return -2;
        g_on_crashed = mid;
        g_class = ref;
    }
    memset(&sa, 0, sizeof(sa));
    sa.sa_sigaction = on_signal;
    sa.sa_flags = SA_SIGINFO | SA_ONSTACK | SA_RESTART;
    sigfillset(&sa.sa_mask);        /* block all but the error signals, like HotSpot */
    for (i = 0; i < N_ERROR_SIGS; i++) sigdelset(&sa.sa_mask, k_sigs[i]);
    for (i = 0; i < N_SIGS; i++) {
        /* Save the old handler before ours goes live; keep the first one saved. */
        if (!g_saved[i]) {
            if (sigaction(k_sigs[i], NULL, &g_old[i]) != 0) return -3;
            g_saved[i] = g_old[i].sa_sigaction != on_signal;
        }
        if (sigaction(k_sigs[i], &sa, NULL) != 0) return -4;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_dxy_JNIFunc_nativeMakeError(JNIEnv *env, jclass c) {
    volatile int *volatile p = NULL;  /* volatile: the compiler must emit the store */
    (void)env; (void)c;
    *p = 42;                          /* SIGSEGV inside libbugly-ex.so */
    return *p;
}

JNIEXPORT jstring JNICALL Java_com_example_dxy_JNIFunc_QuerySignalModuleName(JNIEnv *env, jclass c) {
    struct sigaction cur;
    const char *name = NULL;
    (void)c;
    if (sigaction(SIGSEGV, NULL, &cur) == 0 && cur.sa_handler != SIG_DFL && cur.sa_handler != SIG_IGN)
        name = module_of((void *)cur.sa_sigaction);
    return (*env)->NewStringUTF(env, name ? name : "unknown");
}
