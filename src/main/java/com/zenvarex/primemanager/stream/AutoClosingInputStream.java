/*
 * Input stream that checks a ToggleState before every read and closes itself once the toggle is
 * enabled. Byte counting and progress reports still come from ProgressInputStream. After the close
 * the read is still passed on, so it reaches the already closed stream.
 */
package com.zenvarex.primemanager.stream;

import com.zenvarex.primemanager.files.ToggleState;

import java.io.IOException;
import java.io.InputStream;

public class AutoClosingInputStream extends ProgressInputStream {
    private ToggleState closeCondition;

    public AutoClosingInputStream(InputStream in, ToggleState closeCondition) {
        super(in);
        this.closeCondition = closeCondition;
    }

    // Closes the stream once the close condition is enabled
    private void reportProgress() throws IOException {
        // With a null condition the stream never closes itself.
        if (closeCondition != null && closeCondition.isEnabled()) {
            close();
        }
    }

    @Override
    public int read() throws IOException {
        reportProgress();
        return super.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        reportProgress();
        return super.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        reportProgress();
        return super.read(b, off, len);
    }
}
