// Short library name a.c: a task of the served bolts-tasks library (bolts.Task), handed on.
package a;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class c<T> {
    public static final Executor a_3 = Task.BACKGROUND_EXECUTOR;
    public static final Executor b = Task.UI_THREAD_EXECUTOR;

    private final Task<T> task;

    c(Task<T> task) {
        this.task = task;
    }

    public static <T> c<T> a(Callable<T> callable, Executor executor) {
        return new c<T>(Task.call(callable, executor));
    }

    public <R> c<R> a(final a_2<T, R> continuation, Executor executor) {
        return new c<R>(task.continueWith(new Continuation<T, R>() {
            @Override
            public R then(Task<T> done) {
                return continuation.a(new c<T>(done));
            }
        }, executor));
    }

    public T e() {
        return task.getResult();
    }
}
