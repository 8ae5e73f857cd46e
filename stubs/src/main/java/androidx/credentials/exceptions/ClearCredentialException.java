// Stands in for androidx.credentials (Credential Manager): a failed sign-out.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
}
