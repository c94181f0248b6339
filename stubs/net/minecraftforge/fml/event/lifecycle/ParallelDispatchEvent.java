// Stand-in for Forge's setup-event base class: plain, not the real code.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

/** enqueueWork collects work; the host calls runEnqueuedWork() after posting the event. */
public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    public void runEnqueuedWork() {
        for (int i = 0; i < work.size(); i++) work.get(i).run();
        work.clear();
    }
}
