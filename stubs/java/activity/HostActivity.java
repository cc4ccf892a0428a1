// Stand-in for androidx.activity ComponentActivity (onBackPressed fallback); declaration only: reached only from code that no job reaches.
package activity;

public class HostActivity {
    public static void superOnBackPressed(HostActivity activity) {}
}
