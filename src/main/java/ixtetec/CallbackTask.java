package ixtetec;

/**
 * A result waiting to be handed to a client: deliver() passes it to onResult, then calls
 * onFinish.
 */
public abstract class CallbackTask {
    private final BaseClient client;
    private Object result;

    protected CallbackTask(BaseClient client, Object result) {
        this.client = client;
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
