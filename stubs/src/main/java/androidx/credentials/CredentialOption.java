// Stands in for androidx.credentials (Credential Manager): a kind of credential a request asks for.
package androidx.credentials;

public abstract class CredentialOption {
    private final String type;

    /**
     * Only the type is kept; the library's option also carries request and query bundles.
     */
    protected CredentialOption(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
