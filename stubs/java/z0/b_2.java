// Stand-in for a Media3 decoder event argument (unidentified; guess DecoderCounters in the renderer-enabled callbacks); declaration only: reached only from code that no job reaches.
package z0;

public class b_2 {
}
