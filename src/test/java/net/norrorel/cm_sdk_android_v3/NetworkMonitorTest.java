package net.norrorel.cm_sdk_android_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void tellsItsDelegateOfTheNetworkWhileStarted() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkMonitor monitor = new NetworkMonitor(app);
        List<Boolean> heard = new ArrayList<>();
        monitor.start();
        monitor.start();
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        Network network = ShadowNetwork.newInstance(7);
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        callback.onAvailable(network);
        monitor.setDelegate(heard::add);
        callback.onLost(network);
        callback.onAvailable(network);
        assertEquals(List.of(false, true), heard);

        monitor.stop();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }
}
