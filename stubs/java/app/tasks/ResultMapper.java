// Stand-in for Guava Function / AsyncFunction; declaration only: reached only from code that no job reaches.
package app.tasks;

public interface ResultMapper {
    Object apply(Object input);
}
