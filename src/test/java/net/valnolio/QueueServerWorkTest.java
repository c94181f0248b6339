/*
 * Checks the delay rule of ValnolioOmegaMod.queueServerWork. Work queued with delay 0 or 1 runs
 * after one tick, delay 3 runs after three, and no job runs twice.
 */
package net.valnolio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod's server work queue, which several skills use for their first step with no delay. */
class QueueServerWorkTest {
    @Test
    void workQueuedWithDelayZeroOrOneRunsAtTheNextTickEndAndDelayThreeAtTheThird() {
        // Any line boots the host first, so the queue is live before work is added.
        Play.lines("state");
        List<String> ran = new ArrayList<>();
        ValnolioOmegaMod.queueServerWork(0, () -> ran.add("0"));
        ValnolioOmegaMod.queueServerWork(1, () -> ran.add("1"));
        ValnolioOmegaMod.queueServerWork(3, () -> ran.add("3"));
        Play.lines("tick");
        assertEquals(List.of("0", "1"), ran);
        Play.lines("tick 2");
        assertEquals(List.of("0", "1", "3"), ran);
        // Five more ticks show that none of the three jobs is run again.
        Play.lines("tick 5");
        assertEquals(3, ran.size());
    }
}
