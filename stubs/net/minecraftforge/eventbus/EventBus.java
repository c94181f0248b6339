// Stand-in for Forge's event bus implementation: plain, not the real code.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** typeKnown false: a plain Consumer whose event type is unknown; a cast failure at its entry means "not mine". */
    private record Listener(Class<?> type, Class<?> generic, EventPriority priority, boolean receiveCanceled,
                            boolean typeKnown, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Object receiver = statics ? null : target;
        Set<String> seen = new HashSet<>();
        for (Class<?> c = statics ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Declared methods of each superclass are read, so non-public subscribers register
            // here; Forge's bus reads only public methods.
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
                if (!seen.add(m.getName() + m.getParameterTypes()[0].getName())) continue; // overridden in a subclass
                m.setAccessible(true);
                add(new Listener(m.getParameterTypes()[0], genericFilter(m.getGenericParameterTypes()[0]), sub.priority(),
                        sub.receiveCanceled(), true, e -> invoke(m, receiver, e)));
            }
        }
    }

    private static Class<?> genericFilter(Type param) {
        if (!(param instanceof ParameterizedType p)) return null;
        Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof Class<?> c) return c;
        return arg instanceof ParameterizedType pa ? (Class<?>) pa.getRawType() : null;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            if (ex.getCause() instanceof Error err) throw err;
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // The event type is not read from the consumer, so it is offered every event and its own
        // failed cast counts as a mismatch, whereas Forge resolves the type parameter and rejects
        // a consumer it cannot resolve.
        add(new Listener(Event.class, null, EventPriority.NORMAL, false, false, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> consumer) {
        add(new Listener(type, null, priority, receiveCanceled, true, (Consumer<Event>) consumer));
    }

    private void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().compareTo(l.priority()) <= 0) i++;
        listeners.add(i, l);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.type().isInstance(event) || event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.generic() != null && !(event instanceof GenericEvent<?> g && g.getGenericType() == l.generic())) continue;
            if (l.typeKnown()) {
                l.call().accept(event);
                continue;
            }
            try {
                l.call().accept(event);
            } catch (ClassCastException ex) {
                if (!castAtEntry(ex, event, l.call())) throw ex;
            }
        }
        return event.isCanceled();
    }

    /** True when the cast that failed is the consumer's own cast of its argument (the event is not its type). */
    private static boolean castAtEntry(ClassCastException ex, Event event, Object consumer) {
        StackTraceElement[] st = ex.getStackTrace();
        String top = st.length == 0 ? "" : st[0].getClassName();
        boolean atEntry = top.equals(EventBus.class.getName()) || top.contains("$$Lambda") || top.equals(consumer.getClass().getName());
        return atEntry && String.valueOf(ex.getMessage()).startsWith("class " + event.getClass().getName() + " ");
    }
}
