/*
 * Robolectric tests of what f and a are expected to do. The last constructor argument of f
 * supplies a user-agent source that records the thread it runs on. The tests expect registration
 * to run off the calling thread and to store today's UTC date under that agent in the preference
 * file FirebaseHeartBeatkey. They expect the header call to drain stored earlier days. They also
 * expect nothing to run, and tasks to come back already complete, when the consumer set is empty
 * or the user is locked.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.UserManager;

import com.google.android.gms.tasks.Task;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element set; the empty set is the other case tested.
     */
    private final Set<HeartBeatConsumer> consumers = Collections.singleton(new HeartBeatConsumer() {});
    private Thread worker;

    private f controller(Set<HeartBeatConsumer> set) {
        // The user-agent source records its thread in worker, so a worker still null proves it was
        // never called.
        return new f(context, "key", set, () -> () -> {
            worker = Thread.currentThread();
            return "agent/1";
        });
    }

    /**
     * Polls up to 500 times every 10 ms, about five seconds, because the task completes on another
     * thread; getResult throws if it is still not complete after that.
     */
    private static <T> T await(Task<T> task) throws InterruptedException {
        for (int i = 0; i < 500 && !task.isComplete(); i++) Thread.sleep(10);
        return task.getResult();
    }

    @Test
    public void resultsEqualByUserAgentAndDates() {
        a result = new a("agent/1", Collections.singletonList("2024-05-01"));
        assertEquals(result, new a("agent/1", Collections.singletonList("2024-05-01")));
        assertEquals(result.hashCode(), new a("agent/1", Collections.singletonList("2024-05-01")).hashCode());
        assertNotEquals(result, new a("agent/1", Collections.singletonList("2024-05-02")));
    }

    @Test
    public void recordsOnItsWorkerThenHeaderTakesEarlierDays() throws Exception {
        f controller = controller(consumers);
        await(controller.registerHeartBeat());
        assertNotSame(Thread.currentThread(), worker);
        // The stored day is a UTC date, so today is taken in UTC rather than the default zone,
        // which could differ near midnight.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        assertEquals(Collections.singleton(today.toString()), context.getSharedPreferences("FirebaseHeartBeatkey",
                Context.MODE_PRIVATE).getStringSet("agent/1", null));
        // The storage holds today's heartbeat back; one from yesterday goes into the header.
        HeartBeatInfoStorage storage = controller.storageProvider.get();
        // Backdates exactly 24 hours, which lands on yesterday's UTC date, the value the next
        // assertion expects.
        storage.storeHeartBeat(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1), "agent/1");
        assertEquals(Collections.singletonList(new a("agent/1", Collections.singletonList(today.minusDays(1).toString()))),
                storage.getAllHeartBeats());
        // A non-empty header must have been built from yesterday's entry; afterwards the storage
        // must hold nothing.
        assertFalse(await(controller.getHeartBeatsHeader()).isEmpty());
        assertTrue(storage.getAllHeartBeats().isEmpty());
    }

    @Test
    public void noConsumersCompletesAtOnce() {
        f controller = controller(Collections.emptySet());
        // No await: the returned task must already be complete, and worker must stay null because
        // the agent was never asked for.
        assertTrue(controller.registerHeartBeat().isComplete());
        assertNull(worker);
    }

    @Test
    public void lockedUserCompletesAtOnceWithEmptyHeader() {
        // Reports the user as not yet unlocked, the direct-boot state in which
        // credential-protected storage is unavailable.
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        f controller = controller(consumers);
        assertTrue(controller.registerHeartBeat().isComplete());
        // getResult is safe without await only because the task is already complete.
        assertEquals("", controller.getHeartBeatsHeader().getResult());
        assertNull(worker);
    }
}
