// Stand-in for Huawei's Task (com.huawei.hmf.tasks): the finished outcome of a kit call; it has
// succeeded when it holds a result.
package com.huawei.hmf.tasks;

public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    public T getResult() {
        return result;
    }
}
