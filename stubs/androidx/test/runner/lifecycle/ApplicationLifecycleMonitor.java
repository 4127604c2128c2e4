// Stand-in for androidx.test (Google's repository only, not reachable here): the part Robolectric calls.
package androidx.test.runner.lifecycle;

public interface ApplicationLifecycleMonitor {
}
