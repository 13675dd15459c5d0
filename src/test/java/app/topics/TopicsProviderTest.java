package app.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.tasks2.ListenableFuture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import topicsapi.ComposeViewBase;
import topicsapi.Topic;
import topicsapi.TopicsBackend;

@RunWith(RobolectricTestRunner.class)
public class TopicsProviderTest {

    @Test
    public void fetchesOnTheMainThreadThroughTheBackend() throws Exception {
        AtomicReference<Thread> calledOn = new AtomicReference<>();
        AtomicReference<ComposeViewBase> asked = new AtomicReference<>();
        List<Topic> topics = Arrays.asList(new Topic(2L, 5L, 10010), new Topic(2L, 5L, 10230));
        TopicsProvider provider = new TopicsProvider(new TopicsBackend() {
            @Override
            public Object getTopics(ComposeViewBase request, Continuation<? super List<Topic>> continuation) {
                calledOn.set(Thread.currentThread());
                asked.set(request);
                return topics;
            }
        });
        ComposeViewBase request = new ComposeViewBase("sdk.example", false);
        ListenableFuture future = (ListenableFuture) provider.fetchTopics(request);
        assertFalse(future.isDone());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(future.isDone());
        assertEquals(topics, future.get());
        assertEquals(Looper.getMainLooper().getThread(), calledOn.get());
        assertEquals("sdk.example", asked.get().getAdsSdkName());
    }

    @Test
    public void aFailingBackendFailsTheFuture() throws Exception {
        TopicsProvider provider = new TopicsProvider(new TopicsBackend() {
            @Override
            public Object getTopics(ComposeViewBase request, Continuation<? super List<Topic>> continuation) {
                throw new SecurityException("no permission");
            }
        });
        ListenableFuture future = (ListenableFuture) provider.fetchTopics(new ComposeViewBase("", true));
        shadowOf(Looper.getMainLooper()).idle();
        try {
            future.get();
        } catch (SecurityException expected) {
            assertEquals("no permission", expected.getMessage());
            return;
        }
        throw new AssertionError("the failure was not passed on");
    }

    @Test
    public void withoutAdServicesThereIsNoProvider() {
        assertEquals(null, TopicsProvider.fromContext(RuntimeEnvironment.getApplication()));
    }
}
