// Stands in for androidx.credentials (Credential Manager): the answer of an async call.
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {
    void onResult(R result);

    void onError(E e);
}
