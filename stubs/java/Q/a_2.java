/*
 * Extends Exception directly, unlike the androidx class, which is a ClearCredentialException
 * carrying an error type.
 */
package Q;

// Stand-in for androidx.credentials.exceptions.ClearCredentialProviderConfigurationException.
public final class a_2 extends Exception {
    public a_2() {}
    public a_2(String message) { super(message); }
}
