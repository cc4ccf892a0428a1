package passkey;

import app.credentials.CredentialFeature;

/**
 * Features for checking platform authenticator availability.
 */
public abstract class AuthenticatorFeatures {
    /**
     * Version 1 of the isUserVerifyingPlatformAuthenticatorAvailable() check for a credential.
     */
    public static final CredentialFeature userVerifyingAvailableForCredential = new CredentialFeature(1L, "is_user_verifying_platform_authenticator_available_for_credential");

    /**
     * Version 1 of the isUserVerifyingPlatformAuthenticatorAvailable() check.
     */
    public static final CredentialFeature userVerifyingAvailable = new CredentialFeature(1L, "is_user_verifying_platform_authenticator_available");
}
