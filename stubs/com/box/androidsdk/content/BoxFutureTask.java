// Stand-in for the Box Android SDK: a task that has run by the time its caller gets it.
package com.box.androidsdk.content;

import com.box.androidsdk.content.requests.BoxResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class BoxFutureTask<E> extends FutureTask<BoxResponse<E>> {
    public BoxFutureTask(Callable<BoxResponse<E>> callable) {
        super(callable);
        run();
    }
}
