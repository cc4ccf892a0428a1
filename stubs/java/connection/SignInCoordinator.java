// Stand-in for play-services SignInCoordinator (zact; Callbacks: its zacs callback); declaration only: reached only from code that no job reaches.
package connection;

public class SignInCoordinator {
    public Callbacks callbacks;
    public interface Callbacks { void onFailed(result.ConnectionOutcome outcome); }
}
