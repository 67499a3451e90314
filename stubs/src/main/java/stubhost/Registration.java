/* Host stand-in: the adapter registrations, read from registry/*.properties on the class path (the project ships registry/SDM.properties). */
package stubhost;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;

public final class Registration {
    private static Properties props;

    private Registration() { }

    /** Every registry/<adapter>.properties on the class path, merged; keys are <adapter>.<key>. */
    private static synchronized Properties props() {
        if (props != null) return props;
        props = new Properties();
        for (String adapter : new String[] {"SDM", "ENOVIA", "Host"}) {
            try {
                Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources("registry/" + adapter + ".properties");
                while (urls.hasMoreElements())
                    try (InputStream in = urls.nextElement().openStream()) {
                        props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                    }
            } catch (IOException e) {
                throw new IllegalStateException("registry " + adapter, e);
            }
        }
        return props;
    }

    public static String get(String key) { return props().getProperty(key); }

    /** A new instance of the class registered under the key, or null when none is registered. */
    public static Object instance(String key) {
        String cls = get(key);
        return cls == null ? null : create(cls);
    }

    /** A new instance of the named class, through its public no-argument constructor. */
    public static Object create(String cls) {
        try {
            return Class.forName(cls.trim()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls, e);
        }
    }
}
