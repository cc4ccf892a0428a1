// Stand-in for Media3 ProgressiveMediaExtractor (BundledExtractorsAdapter); declaration only: reached only from code that no job reaches.
package extractor;

public class ExtractorHolder {
    public void release() {}
}
