package es.zensavia.transport.service;

/**
 * Servicio con nombre y prioridad de arranque; ShutdownService los arranca y los para.
 */
public abstract class AbstractService {

    private final String name;
    private final int priority;

    protected AbstractService(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return true;
    }

    public void start() throws Exception {
    }

    public void stop() {
    }

    /** Decodificador de textos del build ofuscado: devuelve el texto tal cual. */
    static final class Codec {

        private Codec() {
        }

        static String decode(String text) {
            return text;
        }
    }
}
