/* Host stand-in: delivery of notifications to the adapter's callbacks, by reflection, and the queue of creation notifications. */
package stubhost;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;

public final class Events {
    private static final Deque<Runnable> pending = new ArrayDeque<>();

    private Events() { }

    /** Queues a notification that the host delivers once the current event is over (creation notifications). */
    public static synchronized void later(Runnable r) { pending.add(r); }

    /** Delivers the queued notifications, including those their callbacks queue in turn. */
    public static void flush() {
        for (Runnable r; (r = poll()) != null; ) r.run();
    }

    private static synchronized Runnable poll() { return pending.poll(); }

    /** Calls target.method(source, notification, data); a failure is recorded, as the host shows it. */
    public static void invoke(Object target, String method, CATDialog source, CATNotification n, Object data) {
        call(target, method, source, n, data);
    }

    /** Calls the target's method of that name taking as many parameters as given; a failure is recorded. */
    public static void call(Object target, String method, Object... args) {
        Method m = find(target.getClass(), method, args.length);
        if (m == null) {
            Messages.add("error", "callback", "no method " + method + " on " + target.getClass().getName());
            return;
        }
        try {
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Messages.error(target.getClass().getSimpleName() + "." + method, e.getCause());
        } catch (ReflectiveOperationException e) {
            Messages.error(target.getClass().getSimpleName() + "." + method, e);
        }
    }

    /** The method of that name with that many parameters, in the class or a superclass. */
    static Method find(Class<?> c, String name, int parameters) {
        for (; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == parameters) return m;
        return null;
    }
}
