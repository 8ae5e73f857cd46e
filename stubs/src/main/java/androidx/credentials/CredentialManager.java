// Stands in for androidx.credentials (Credential Manager): answers sign-in requests with the
// credential a test or the example run sets up as this device's, when a request asks for its type;
// the credential given is the app's session with the provider until the app clears that state.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {

    /** This device's credential; null when it has none. */
    public static volatile Credential sDeviceCredential;

    /** The credential this app last got; null once the app cleared its credential state. */
    public static volatile Credential sSession;

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * The cancellation signal is ignored here, while the library stops a request once it is
     * cancelled.
     */
    public void getCredentialAsync(Context context, final GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final Credential credential = sDeviceCredential;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (credential != null) {
                    for (CredentialOption option : request.getCredentialOptions()) {
                        if (option.getType().equals(credential.getType())) {
                            sSession = credential;
                            callback.onResult(new GetCredentialResponse(credential));
                            return;
                        }
                    }
                }
                // The library reports this case with its NoCredentialException subclass; this stub
                // sends the plain GetCredentialException.
                callback.onError(new GetCredentialException("No credentials available"));
            }
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor, final CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sSession = null;
                callback.onResult(null);
            }
        });
    }
}
