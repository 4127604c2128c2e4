// Stand-in for androidx.test (Google's repository only, not reachable here): the part Robolectric calls.
package androidx.test.internal.platform.util;

public final class TestOutputEmitter {
    /**
     * Writes no thread dump, unlike androidx.test.
     */
    public static void dumpThreadStates(String outputFileName) {
    }
}
