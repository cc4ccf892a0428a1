package P;

import java.util.List;

// Stand-in for androidx.credentials.GetCredentialRequest: the list of credential options.
public final class k_2 {
    public final List a;

    public k_2(List options) { a = options; }
}
