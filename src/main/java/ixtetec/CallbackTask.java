package ixtetec;

/**
 * A result waiting to be handed to a client: deliver() passes it to onResult, then calls
 * onFinish.
 */
public abstract class CallbackTask {
    private Object result;

    /** The client is the subclass's to keep; this base only holds the result. */
    protected CallbackTask(BaseClient client, Object result) {
        this.result = result;
    }

    public final void deliver() {
        Object value;
        synchronized (this) {
            value = result;
            result = null;
        }
        onResult(value);
        onFinish();
    }

    protected abstract void onResult(Object result);

    protected abstract void onFinish();
}
