package app.rxbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bus that screens register with for the app's events. Each method of a registered object that
 * carries Subscribe or Produce and takes one parameter is called on the main thread with every event
 * posted on the app's event bus (EventDispatcher) that fits its parameter. Tags filter as in
 * Tag: events carry the default tag, so a method that lists tags needs that one among them.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    private static final String DEFAULT_TAG = "rxbus_default_tag";

    private final Map<Object, List<Method>> targets = new LinkedHashMap<>();
    private final Bridge bridge = new Bridge();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object target) {
        if (targets.containsKey(target)) return;
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe subscribe = m.getAnnotation(Subscribe.class);
                Produce produce = m.getAnnotation(Produce.class);
                Tag[] tags = subscribe != null ? subscribe.tags() : produce != null ? produce.tags() : null;
                if (tags == null || m.getParameterTypes().length != 1 || !hasDefaultTag(tags)) continue;
                m.setAccessible(true);
                methods.add(m);
            }
        }
        targets.put(target, methods);
        if (!EventBus.getDefault().isRegistered(bridge)) EventBus.getDefault().register(bridge);
    }

    public synchronized void unregister(Object target) {
        targets.remove(target);
        if (targets.isEmpty() && EventBus.getDefault().isRegistered(bridge)) {
            EventBus.getDefault().unregister(bridge);
        }
    }

    private static boolean hasDefaultTag(Tag[] tags) {
        if (tags.length == 0) return true;
        for (Tag tag : tags) {
            if (DEFAULT_TAG.equals(tag.value())) return true;
        }
        return false;
    }

    void dispatch(Object event) {
        List<Map.Entry<Object, List<Method>>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(targets.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : snapshot) {
            for (Method m : entry.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(entry.getKey(), event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    /** Takes every event of the app's event bus, on the main thread, to the registered methods. */
    public static class Bridge {
        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(Object event) {
            INSTANCE.dispatch(event);
        }
    }
}
