// Stand-in for an androidx.credentials CredentialManagerCallback (guess; t: its error/result dispatch); declaration only: reached only from code that no job reaches.
package P;

public class d_2 {
    public void t(Object result) {}
    public void onResult(l_2 response) {}
}
