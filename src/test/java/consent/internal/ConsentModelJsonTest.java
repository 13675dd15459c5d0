package consent.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import kotlinx.serialization.json.Json;

import net.norrorel.cm_sdk_android_v3.CMPConsentModel;
import net.norrorel.cm_sdk_android_v3.CmpMetadata;
import net.norrorel.cm_sdk_android_v3.ConsentModeStatus;
import net.norrorel.cm_sdk_android_v3.ConsentType;
import net.norrorel.cm_sdk_android_v3.MetadataValue;
import net.norrorel.cm_sdk_android_v3.TCFSection;
import net.norrorel.cm_sdk_android_v3.Vendor;

import org.junit.Test;

public class ConsentModelJsonTest {
    static final String CONSENT = "{\"cmpString\":\"CQ1\",\"gdprApplies\":true,\"regulation\":1,"
            + "\"googleVendorConsents\":{\"755\":true},\"gppversions\":[1],"
            + "\"vendorsList\":[{\"googleid\":5,\"id\":\"s1\",\"name\":\"Vendor\",\"purposes\":[\"1\",null,\"2\"],\"systemid\":\"sys\"},"
            + "{\"id\":77,\"name\":\"Other\",\"purposes\":[],\"systemid\":\"s2\"}],"
            + "\"purposesList\":[{\"id\":1,\"name\":\"Store\"}],"
            + "\"metadata\":[{\"name\":\"n\",\"type\":\"int\",\"value\":3.9},{\"name\":\"s\",\"type\":\"string\",\"value\":\"7\"}],"
            + "\"consentmode\":{\"analytics_storage\":\"granted\",\"ad_storage\":\"denied\"},"
            + "\"gppdata\":{\"applicableSections\":[2],\"parsedSections\":{\"tcfeuv2\":[{\"Version\":2,\"CmpId\":31}]}},"
            + "\"unknownKey\":1}";

    static final Json JSON = Json.Default;

    static CMPConsentModel decode(String text) {
        return JSON.decodeFromString(CMPConsentModel.Companion.serializer(), text);
    }

    @Test
    public void aConsentJsonDecodesToTheModelAndEncodesBack() {
        Json lenient = kotlinx.serialization.json.JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            return kotlin.Unit.INSTANCE;
        });
        CMPConsentModel model = lenient.decodeFromString(CMPConsentModel.Companion.serializer(), CONSENT);
        assertEquals("CQ1", model.getCmpString());
        assertEquals(Boolean.TRUE, model.getGoogleVendorConsents().get(755));
        Vendor vendor = model.getVendorsList().get(0);
        assertEquals(Arrays.asList("1", "2"), vendor.getPurposes());
        assertEquals("s1", vendor.getId().getStringValue());
        assertEquals(0, vendor.getIabid());
        assertEquals("77", model.getVendorsList().get(1).getId().getStringValue());
        assertEquals("Store", model.getPurposesList().get(0).getName());
        List<CmpMetadata> metadata = model.getMetadata();
        assertEquals(3, ((MetadataValue.IntValue) metadata.get(0).getValue()).getValue());
        // A numeric string stays a string.
        assertEquals("7", ((MetadataValue.StringValue) metadata.get(1).getValue()).getValue());
        assertEquals(ConsentModeStatus.DENIED, model.getConsentMode().get(ConsentType.AD_STORAGE));
        TCFSection section = model.getGppData().getParsedSections().get("tcfeuv2").get(0);
        assertEquals(31, section.getCmpId());
        assertNull(model.getUspString());

        // The consent mode map is read only; without it the model encodes and reads back the same.
        try {
            JSON.encodeToString(CMPConsentModel.Companion.serializer(), model);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        CMPConsentModel withoutMode = lenient.decodeFromString(CMPConsentModel.Companion.serializer(),
                CONSENT.replace("\"consentmode\":{\"analytics_storage\":\"granted\",\"ad_storage\":\"denied\"},", ""));
        String encoded = JSON.encodeToString(CMPConsentModel.Companion.serializer(), withoutMode);
        assertEquals(withoutMode, decode(encoded));
    }
}
