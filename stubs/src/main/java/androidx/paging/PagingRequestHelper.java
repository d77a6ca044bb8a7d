// Stand-in for PagingRequestHelper of Google's PagingWithNetworkSample (never published as a library):
// runs one request per type at a time and reports running / failed states to listeners.
package androidx.paging;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class PagingRequestHelper {
    /**
     * Only INITIAL and AFTER exist in this stub, while the sample's helper also has BEFORE.
     */
    public enum RequestType { INITIAL, AFTER }

    public interface Request {
        void run(Callback callback);

        final class Callback {
            private final PagingRequestHelper helper;
            private final RequestType type;
            private boolean called;

            Callback(PagingRequestHelper helper, RequestType type) {
                this.helper = helper;
                this.type = type;
            }

            public void recordSuccess() {
                finish(null);
            }

            /**
             * A null throwable is recorded here as a success, unlike the sample's helper, which
             * throws IllegalArgumentException for null.
             */
            public void recordFailure(Throwable throwable) {
                finish(throwable);
            }

            private void finish(Throwable error) {
                if (called) throw new IllegalStateException("already called recordSuccess or recordFailure");
                called = true;
                helper.finish(type, error);
            }
        }
    }

    public interface Listener {
        void onStatusChange(StatusReport report);
    }

    /**
     * This stub's report has only these three queries and none of the sample's per-type status
     * fields (initial, before, after).
     */
    public static final class StatusReport {
        private final Map<RequestType, Boolean> running;
        private final Map<RequestType, Throwable> errors;

        StatusReport(Map<RequestType, Boolean> running, Map<RequestType, Throwable> errors) {
            this.running = running;
            this.errors = errors;
        }

        public boolean hasRunning() {
            return running.containsValue(true);
        }

        public boolean hasError() {
            return !errors.isEmpty();
        }

        public Throwable getErrorFor(RequestType type) {
            return errors.get(type);
        }
    }

    private final Map<RequestType, Boolean> running = new EnumMap<>(RequestType.class);
    private final Map<RequestType, Throwable> errors = new EnumMap<>(RequestType.class);
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private final Map<RequestType, Request> requests = new EnumMap<>(RequestType.class);
    private final Executor retryService;

    /** Failed requests are run again on retryService by retryAllFailed. */
    public PagingRequestHelper(Executor retryService) {
        this.retryService = retryService;
    }

    /** Runs each request that failed last time again; false when none had failed. */
    public boolean retryAllFailed() {
        Map<RequestType, Request> failed = new EnumMap<>(RequestType.class);
        synchronized (this) {
            for (RequestType type : errors.keySet()) failed.put(type, requests.get(type));
        }
        for (Map.Entry<RequestType, Request> entry : failed.entrySet()) {
            retryService.execute(() -> runIfNotRunning(entry.getKey(), entry.getValue()));
        }
        return !failed.isEmpty();
    }

    public boolean addListener(Listener listener) {
        return listeners.add(listener);
    }

    public boolean runIfNotRunning(RequestType type, Request request) {
        StatusReport report;
        synchronized (this) {
            if (Boolean.TRUE.equals(running.get(type))) return false;
            running.put(type, true);
            errors.remove(type);
            requests.put(type, request);
            report = report();
        }
        dispatch(report);
        // Runs on the caller's thread, which starts its own background work.
        request.run(new Request.Callback(this, type));
        return true;
    }

    private void finish(RequestType type, Throwable error) {
        StatusReport report;
        synchronized (this) {
            running.put(type, false);
            if (error != null) errors.put(type, error);
            report = report();
        }
        dispatch(report);
    }

    private StatusReport report() {
        return new StatusReport(new EnumMap<>(running), new EnumMap<>(errors));
    }

    private void dispatch(StatusReport report) {
        for (Listener listener : listeners) listener.onStatusChange(report);
    }
}
