/*
 * Starts services in ascending priority, each on its own thread, and stops them in reverse order
 * of starting. One shared instance holds the started list. Its start and stop methods are
 * synchronized, so they never change that list at the same time.
 */
package es.zensavia.transport.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Arranca los servicios habilitados por orden de prioridad, cada uno en su hilo, y los para en orden inverso.
 */
public class ShutdownService {

    private static final Logger logger = LoggerFactory.getLogger(ShutdownService.class);
    private static final ShutdownService instance = new ShutdownService();

    private final List<AbstractService> started = new ArrayList<>();

    public static ShutdownService getInstance() {
        return instance;
    }

    public synchronized void start(List<AbstractService> services) {
        final List<AbstractService> ordered = new ArrayList<>(services);
        // A lower priority value starts first. List.sort is stable, so services with equal
        // priorities keep their input order.
        ordered.sort(Comparator.comparingInt(AbstractService::getPriority));
        for (AbstractService service : ordered) {
            if (!service.isEnabled()) {
                logger.info("Service {} is disabled", service.getName());
                continue;
            }
            // Each service starts on a new thread named after it, and an exception from its start
            // is only logged. The service is added to the started list right after its thread
            // starts, so stop is still called for it even if its start fails.
            final Thread thread = new Thread(() -> {
                try {
                    service.start();
                } catch (Exception e) {
                    logger.error("Service " + service.getName() + " failed", e);
                }
            }, service.getName());
            thread.start();
            started.add(service);
            logger.info("Service {} started", service.getName());
        }
    }

    public synchronized void stop() {
        // Stopping walks the list from the end and removes each entry, so priorities 1, 2, 3 stop
        // as 3, 2, 1. The list ends empty, and a second stop does nothing.
        for (int i = started.size() - 1; i >= 0; i--) {
            final AbstractService service = started.remove(i);
            try {
                service.stop();
                logger.info("Service {} stopped", service.getName());
            } catch (Throwable e) {
                // also the LinkageError of a call site that does not link: the next service is still stopped
                logger.error("Service " + service.getName() + " did not stop", e);
            }
        }
    }
}
