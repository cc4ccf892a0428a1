// Stand-in for Media3 DecoderCounters; declaration only: reached only from code that no job reaches.
package z0;

public class c_2 {
}
