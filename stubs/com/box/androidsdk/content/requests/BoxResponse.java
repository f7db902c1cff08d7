// Stand-in for the Box Android SDK: the result of a session task.
package com.box.androidsdk.content.requests;

public class BoxResponse<T> {
    private final T result;
    private final boolean success;

    public BoxResponse(T result, boolean success) {
        this.result = result;
        this.success = success;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }
}
