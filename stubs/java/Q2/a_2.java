package Q2;

// Stand-in for the Google ID library's GetSignInWithGoogleOption (server client id and nonce).
public final class a_2 {
    public final String a, b;

    public a_2(String serverClientId, String nonce) { a = serverClientId; b = nonce; }
}
