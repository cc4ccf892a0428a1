/*
 * The int argument is ignored, and this class extends Exception directly, unlike the androidx one,
 * which is a GetCredentialException carrying an error type.
 */
package Q;

// Stand-in for androidx.credentials.exceptions.GetCredentialProviderConfigurationException.
public final class d_2 extends Exception {
    public d_2(String message, int mask) { super(message); }
}
