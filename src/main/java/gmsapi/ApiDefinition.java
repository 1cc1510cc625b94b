package gmsapi;

/**
 * Definitions of the service APIs that a client connects to.
 */
public final class ApiDefinition {

    private ApiDefinition() {
    }

    /** A client's needs: whether availability is checked, and at which version. */
    public interface ClientHandle {
        boolean isCheckRequired();

        int getRequiredVersion();
    }
}
