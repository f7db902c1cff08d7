package com.zenvarex.primemanager.executor;

import android.support.annotation.Nullable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fixed-size thread pool that prints exceptions thrown by tasks
 * and waits for the results of Future tasks, ignoring their failures.
 */

public class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
    public LoggingThreadPoolExecutor(int size) {
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait instead
        // of being rejected. Size must be at least 1 or the constructor throws.
        super(size, size, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    @Override
    protected void afterExecute(Runnable runnable, @Nullable Throwable throwable) {
        super.afterExecute(runnable, throwable);

        if (throwable != null) {
            throwable.printStackTrace();
        }

        // Tasks added with submit() arrive here as a Future with a null throwable, since the
        // Future holds the failure. The task has already run, so get() does not block; a failure
        // or cancellation it reports is dropped here.
        if (runnable instanceof Future) {
            try {
                ((Future<?>) runnable).get();
            } catch (CancellationException e) {
                // No resolution needed.
            } catch (ExecutionException e) {
                // No resolution needed.
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the worker thread still sees the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }
}
