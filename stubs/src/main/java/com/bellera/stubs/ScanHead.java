package com.bellera.stubs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The reading head that both scanner stand-ins share: a decode runs until a code is read, its
 * timeout passes or it is stopped. A code put in front of the scanner is read by the running
 * decode, or by the next one. Results come on the scanner's own thread, as a device's would.
 */
public final class ScanHead {

    /** What a decode ends with. */
    public interface Reader {
        void onCode(String code) throws Exception;

        void onTimeOut() throws Exception;
    }

    private final ScheduledExecutorService worker;
    private int timeoutMs = 10000;
    private String codeInFront;
    private Reader running;

    public ScanHead(String name) {
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public synchronized void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public synchronized void start(Reader reader) {
        running = reader;
        worker.schedule(() -> {
            synchronized (this) {
                if (running != reader) {
                    return;
                }
                running = null;
            }
            deliver(reader::onTimeOut);
        }, timeoutMs, TimeUnit.MILLISECONDS);
        readCodeInFront();
    }

    public synchronized void stop() {
        running = null;
    }

    /** Puts a code in front of the scanner: a host's or a test's call. */
    public synchronized void present(String code) {
        codeInFront = code;
        readCodeInFront();
    }

    private void readCodeInFront() {
        if (running == null || codeInFront == null) {
            return;
        }
        Reader reader = running;
        String code = codeInFront;
        running = null;
        codeInFront = null;
        worker.execute(() -> deliver(() -> reader.onCode(code)));
    }

    private interface Delivery {
        void run() throws Exception;
    }

    private static void deliver(Delivery delivery) {
        try {
            delivery.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
