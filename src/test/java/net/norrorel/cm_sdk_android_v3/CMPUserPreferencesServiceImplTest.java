package net.norrorel.cm_sdk_android_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CMPUserPreferencesServiceImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedConsentReadsBackWithItsMetadataUntilReset() {
        CMPUserPreferencesService service = new CMPUserPreferencesServiceImpl(app);
        String json = "{\"cmpString\":\"CQ1\",\"metadata\":[{\"name\":\"level\",\"type\":\"int\",\"value\":3},"
                + "{\"name\":\"tier\",\"type\":\"string\",\"value\":\"gold\"},{\"name\":\"odd\",\"type\":\"bool\",\"value\":true},"
                + "{\"type\":\"int\",\"value\":1}]}";
        service.saveConsentData(json, "CQ1");

        // A second instance reads the same stored data.
        CMPUserPreferencesService reader = new CMPUserPreferencesServiceImpl(app);
        assertEquals(new kotlin.Pair<>(json, "CQ1"), reader.getConsentData());
        assertEquals(3, reader.getMetadataValue("level"));
        assertEquals("gold", reader.getMetadataValue("tier"));
        assertNull(reader.getMetadataValue("odd"));

        reader.resetConsentManagementData();
        assertEquals(new kotlin.Pair<>(null, null), service.getConsentData());
        assertNull(service.getMetadataValue("level"));
    }

    @Test
    public void aConsentThatIsNotAnObjectSavesNothing() {
        CMPUserPreferencesService service = new CMPUserPreferencesServiceImpl(app);
        service.saveConsentData("[1,2]", "X");
        service.saveConsentData("{\"metadata\":{\"name\":\"a\"}}", "Y");
        assertEquals(new kotlin.Pair<>(null, null), service.getConsentData());
    }
}
