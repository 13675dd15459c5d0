package version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SemanticVersionTest {

    @Test
    public void ordersByMajorMinorPatchAndIgnoresPreRelease() {
        SemanticVersion older = new SemanticVersion(1, 9, 99, "");
        SemanticVersion newer = new SemanticVersion(2, 0, 0, "");
        assertTrue(older.compareTo(newer) < 0);
        assertTrue(new SemanticVersion(0, 1, 1, "").compareTo(SemanticVersion.VERSION_0_1_0) > 0);
        assertEquals(0, new SemanticVersion(2, 0, 0, "beta").compareTo(newer));
        assertEquals(newer, new SemanticVersion(2, 0, 0, "beta"));
        assertEquals(newer.hashCode(), new SemanticVersion(2, 0, 0, "rc1").hashCode());
    }

    @Test
    public void printsPreReleaseAfterAHyphenOnlyWhenPresent() {
        assertEquals("1.2.3-beta", new SemanticVersion(1, 2, 3, "beta").toString());
        assertEquals("1.2.3", new SemanticVersion(1, 2, 3, " ").toString());
    }
}
