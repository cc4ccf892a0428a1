// Stand-in for an R8-merged library class (androidx.credentials response / Media3 MediaLoadData roles; unidentified); declaration only: reached only from code that no job reaches.
package app.results;

public class ClearCredentialCallback {
}
