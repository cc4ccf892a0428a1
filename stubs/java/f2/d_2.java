// Stand-in for Media3 MediaNotification; declaration only: reached only from code that no job reaches.
package f2;

public class d_2 {
}
