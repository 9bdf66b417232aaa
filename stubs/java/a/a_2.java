// Short library name a.a_2: a continuation of the served bolts-tasks library (bolts.Continuation).
package a;

public interface a_2<T, R> {
    R a(c<T> task);
}
