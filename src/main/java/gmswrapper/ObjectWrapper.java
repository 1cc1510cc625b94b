package gmswrapper;

/**
 * Hands an object across an interface as an opaque wrapper.
 */
public final class ObjectWrapper<T> {
    private final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public T unwrap() {
        return wrapped;
    }
}
