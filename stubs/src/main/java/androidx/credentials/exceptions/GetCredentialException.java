// Stands in for androidx.credentials (Credential Manager): a failed sign-in request.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    /**
     * Takes only a message; the library's exception is abstract and also carries a type string.
     */
    public GetCredentialException(String message) {
        super(message);
    }
}
