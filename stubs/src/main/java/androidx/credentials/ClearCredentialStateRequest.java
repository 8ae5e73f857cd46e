// Stands in for androidx.credentials (Credential Manager): a sign-out request.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
