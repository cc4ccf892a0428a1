// Stand-in for an R8-merged library request listener (unidentified); declaration only: reached only from code that no job reaches.
package app.request;

public interface RequestListener {
    void onFailure(int id, Object payload, Exception error);
    void onResult(int id, Object payload, app.results.ClearCredentialCallback result);
}
