// Stand-in for shaded Guava ImmutableList as the Media3 session code types it; declaration only: reached only from code that no job reaches.
package s3;

public class z0_2 {
}
