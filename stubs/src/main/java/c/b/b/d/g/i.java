package c.b.b.d.g;

/**
 * Stand-in for Google Play services' Task (obfuscated as c.b.b.d.g.i): a task that is already
 * complete, holding either a result or an exception.
 */
public class i<T> {
    private final T result;
    private final Exception exception;

    public i(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether the task succeeded. */
    public boolean e() {
        return exception == null;
    }

    /** The result. */
    public T b() {
        return result;
    }

    /** The exception, or null. */
    public Exception a() {
        return exception;
    }

    /** The result, or the held exception thrown when it is an X. */
    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** Calls the listener with this task, which is already complete. */
    public void a(d_2<T> listener) {
        listener.a(this);
    }
}
