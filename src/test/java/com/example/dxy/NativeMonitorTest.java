/*
 * Checks the native crash monitor exposed by Utils and the library loader LoadSOhelper. One test
 * captures standard output to confirm the monitor's greeting from JNI and checks which module the
 * signal query names. Another checks that a library that cannot be loaded gives false rather than
 * an exception. The crash test cannot run in this JVM, so it starts a child JVM running the nested
 * Crash class and reads that process's combined output from a temp file.
 */
package com.example.dxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.example.dxy.unity_android_helper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NativeMonitorTest {

    @Test
    public void loadNativeMonitorTakesOverTheCrashSignals() {
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured with auto-flush on, and the finally block always restores System.out,
        // so a throwing load cannot leave later tests printing into this buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            Utils.LoadNativeMonitor(RuntimeEnvironment.getApplication());
        } finally {
            System.setOut(original);
        }
        assertTrue(printed.toString(), printed.toString().contains("[dxy]" + JNIFunc.sayHelloFromJNI()));
        // The module name returned by QuerySignalModuleName must end with the library file name
        // the test expects, which shows the monitor's handlers are the ones that were installed.
        assertTrue(Utils.QuerySignalModuleName(), Utils.QuerySignalModuleName().endsWith("libbugly-ex.so"));
    }

    @Test
    public void aLibraryThatCannotBeLoadedGivesFalse() {
        // "absent" names no library, so the load must fail quietly with false for the given ABI.
        assertFalse(LoadSOhelper.LoadSO(RuntimeEnvironment.getApplication(), "armeabi-v7a", "absent"));
    }

    @Test
    public void makeErrorIsReportedByTheRegisteredCallbackBeforeTheProcessDies() throws Exception {
        File log = File.createTempFile("crash", ".txt");
        // The child JVM reuses the current classpath and native library path so that it sees the
        // same classes and .so files. Core dumps are turned off, hs_err files go next to the temp
        // file, and stderr is merged into stdout so that one file holds everything.
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Drobolectric.usePreinstrumentedJars=false", "-XX:-CreateCoredumpOnCrash",
                "-XX:ErrorFile=" + log.getParent() + "/hs_err_%p.log",
                "org.junit.runner.JUnitCore", Crash.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        int exit = child.waitFor();
        String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // A zero exit would mean the fault did not end the child; the whole output is used as the
        // failure message so that the log can be read when the test fails.
        assertNotEquals(output, 0, exit);
        // The callback's line must reach the output before the process dies, which proves that the
        // registered handler ran first.
        assertTrue(output, output.contains("[dxy] OnNativeCrashed!!!!!!!!!!!!"));
    }

    /** Run in the child JVM only: the fault ends the process. */
    @RunWith(RobolectricTestRunner.class)
    public static class Crash {
        @Test
        public void crash() {
            Utils.LoadNativeMonitor(RuntimeEnvironment.getApplication());
            Utils.makeError();
        }
    }
}
