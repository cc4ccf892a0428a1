// Stand-in for androidx.credentials GetCredentialResponse (guess); declaration only: reached only from code that no job reaches.
package P;

public class l_2 {
}
