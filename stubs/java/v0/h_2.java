// Stand-in for Media3 Consumer; declaration only: reached only from code that no job reaches.
package v0;

public interface h_2 {
    void b(Object value);
}
