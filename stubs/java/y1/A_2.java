// Stand-in for android.support.v4.media.MediaDescriptionCompat; declaration only: reached only from code that no job reaches.
package y1;

public class A_2 {
}
