// Stand-in for androidx.test (Google's repository only, not reachable here): the part Robolectric calls.
package androidx.test.internal.runner.intent;

import android.content.Intent;

import androidx.test.runner.intent.IntentMonitor;

public class IntentMonitorImpl implements IntentMonitor {
    /**
     * Notifies no intent callbacks, unlike androidx.test.
     */
    public void signalIntent(Intent intent) {
    }
}
