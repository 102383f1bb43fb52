package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task: a task that is already
 * complete, holding either a result or an exception.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether the task succeeded. */
    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result. */
    public T getResult() {
        return result;
    }

    /** The exception, or null. */
    public Exception getException() {
        return exception;
    }

    /** The result, or the held exception thrown when it is an X. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** Calls the listener with this task, which is already complete. */
    public void addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
    }
}
