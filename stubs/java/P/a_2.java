package P;

// Stand-in for androidx.credentials.ClearCredentialStateRequest.
public final class a_2 {}
