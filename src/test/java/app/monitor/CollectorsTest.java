package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private EditText field(int id, String hint) {
        EditText text = new EditText(activity);
        text.setId(id);
        text.setHint(hint);
        return text;
    }

    @Test
    public void typingIsGatheredAsChangesWithoutTheText() {
        TypingTracker tracker = new TypingTracker(activity);
        EditText card = field(7, "card");
        tracker.registerField(card);
        card.append("ab");
        card.append("c");
        card.getText().delete(2, 3);
        Pair<?, ?> summary = tracker.getEventData();
        // field key, time since the previous event, the field's code ('7' is 55), the change and its size
        assertEquals("card055+2card055+1card055-1", summary.first);
        assertEquals(165L, summary.second);
        tracker.reset();
        assertEquals(new Pair<>("", 0L), tracker.getEventData());
    }

    @Test
    public void repeatsAreCappedAndFiftyEventsAreSummedInTheBackground() throws Exception {
        TypingTracker tracker = new TypingTracker(activity);
        EditText pin = field(8, "pin");
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        tracker.registerField(pin);
        for (int i = 0; i < 12; i++) {
            pin.append("1");
        }
        assertEquals(9, tracker.events.size());
        for (int f = 0; f < 5; f++) {
            EditText other = field(20 + f, "f" + f);
            tracker.registerField(other);
            for (int i = 0; i < 9; i++) {
                other.append("x");
            }
        }
        assertEquals(50, tracker.events.size());
        assertTrue(tracker.pendingTask != null);
        // 9 events of '8' (56) and 9 each of "20".."24" (98 to 102)
        assertEquals(9L * (56 + 98 + 99 + 100 + 101) + 5 * 102, ((Pair<?, ?>) tracker.pendingTask.get()).second);
    }

    @Test
    public void focusChangesReportTheFieldsAndTheTextsMakeUp() {
        FocusWatcher watcher = new FocusWatcher();
        List<Object> seen = new ArrayList<>();
        watcher.addObserver((Observable o, Object arg) -> seen.add(arg));
        EditText name = field(5, "name");
        name.setText(" ab1! ");
        EditText next = field(6, "next");
        watcher.onGlobalFocusChanged(name, next);
        TextInputEvent typed = (TextInputEvent) seen.get(0);
        assertEquals(53, typed.fieldId);
        assertEquals("name", typed.text);
        assertEquals(4, typed.length);
        assertEquals(2, typed.letterCount);
        assertEquals(1, typed.digitCount);
        assertEquals(1, typed.symbolCount);
        assertEquals("next", ((RawEvent) seen.get(1)).aux);
        assertEquals(-1, ((RawEvent) seen.get(2)).count);

        seen.clear();
        name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        watcher.onGlobalFocusChanged(name, null);
        assertEquals(1, seen.size());
        assertTrue(seen.get(0) instanceof RawEvent);
    }

    @Test
    public void touchesAreSampledPerPointerAndMovesOncePerEvent() {
        TouchEventCollector collector = new TouchEventCollector();
        Observable source = new Observable();
        long down = SystemClock.uptimeMillis();
        MotionEvent tap = MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_DOWN, 10f, 20f, 0);
        collector.update(source, new TouchEventData(tap, 1, 3));
        MotionEvent move = MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 30f, 50f, 0);
        collector.update(source, new TouchEventData(move, 2, 5));
        collector.update(source, "not a touch");
        assertEquals(1, collector.touchCount);
        assertEquals(1, collector.moveCount);
        assertEquals(3, collector.events.get(0).eventCode);
        assertEquals(60L, collector.events.get(1).time);
        Pair<String, Long> summary = collector.fetchSummary();
        // codes, times since the previous event, and the positions
        assertEquals(3 + (down + 40) + 10 + 20 + 5 + 60 + 30 + 50, (long) summary.second);

        for (int i = 0; i < 60; i++) {
            collector.update(source, new TouchEventData(tap, 1, 1));
        }
        assertEquals(50, collector.touchCount);
        assertNull(collector.pendingResult);
    }
}
