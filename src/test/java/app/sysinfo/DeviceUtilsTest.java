package app.sysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import fonts.TypefaceWeight;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void systemInfoReportsTheDeviceInItsFields() {
        assertEquals("-1", DeviceUtils.getSystemInfo(null));
        BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77);
        shadowOf(battery).setIsCharging(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);

        String[] fields = DeviceUtils.getSystemInfo(app).split(",", -1);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(Arrays.asList("-1", "uaend", "-1", String.valueOf(screen.heightPixels), String.valueOf(screen.widthPixels),
                "1", "77", "1"), Arrays.asList(fields).subList(0, 8));
        assertEquals(app.getPackageName(), fields[15]);
        assertEquals("a1b2c3", fields[18]);
        assertEquals("1", fields[21]);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), fields[24]);
        assertEquals(37, fields.length);
        assertEquals("a1b2c3", DeviceUtils.getDeviceId(app));
    }

    private static AccessibilityServiceInfo service(String packageName, int flags) {
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = packageName;
        resolve.serviceInfo.name = packageName + ".Reader";
        resolve.serviceInfo.applicationInfo = new ApplicationInfo();
        resolve.serviceInfo.applicationInfo.flags = flags;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(info, "mResolveInfo", resolve);
        return info;
    }

    @Test
    public void enabledAccessibilityServicesLeaveOutSystemOnes() {
        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Arrays.asList(
                service("com.example.reader", 0), service("android.system", ApplicationInfo.FLAG_SYSTEM),
                service("com.example.other", 0)));
        assertEquals("com.example.reader/com.example.reader.Reader,com.example.other/com.example.other.Reader",
                DeviceUtils.getEnabledAccessibilityServices(app));
    }

    @Test
    public void userAgentAndAppVersionDescribeTheBuild() {
        String agent = DeviceUtils.getUserAgent();
        assertTrue(agent.endsWith("(Android; " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + "; " + Build.MODEL + "; "
                + java.util.Locale.getDefault().getLanguage() + ")"));
        assertTrue(DeviceUtils.getAppVersion(app).matches(".* \\d+"));
    }

    @Test
    public void interpolationAndTypefacesFollowTheirTables() {
        float[] keys = {1f, 2f};
        float[] values = {10f, 30f};
        assertEquals(5f, DeviceUtils.interpolate(0.5f, keys, values), 0f);
        assertEquals(-20f, DeviceUtils.interpolate(-1.5f, keys, values), 0f);
        assertEquals(45f, DeviceUtils.interpolate(3f, keys, values), 0f);
        assertEquals(30f, DeviceUtils.interpolate(2f, keys, values), 0f);

        DeviceUtils fonts = DeviceUtils.SHARED;
        assertEquals(Typeface.DEFAULT, fonts.createTypeface(TypefaceWeight.REGULAR, 0));
        assertEquals(Typeface.BOLD_ITALIC, fonts.createTypeface(TypefaceWeight.BOLD, 1).getStyle());
        assertEquals(Typeface.ITALIC, fonts.createTypeface(TypefaceWeight.REGULAR, 1).getStyle());
    }
}
