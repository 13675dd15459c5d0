package app.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.transport.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {

    @Test
    public void mapsEachPriorityBothWays() {
        for (Priority priority : Priority.values()) {
            assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)));
        }
        assertEquals(2, PriorityMapping.toValue(Priority.HIGHEST));
    }

    @Test
    public void unknownValueThrowsWithTheValueInTheMessage() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(7));
        assertEquals("Unknown Priority for value 7", e.getMessage());
    }
}
