/*
 * Output stream that checks a ToggleState before every write and closes itself once the toggle is
 * enabled. Byte counting and progress reports still come from ProgressOutputStream. After the
 * close the write is still passed on, so it reaches the already closed stream.
 */
package com.zenvarex.primemanager.stream;

import com.zenvarex.primemanager.files.ToggleState;

import java.io.IOException;
import java.io.OutputStream;

public class AutoClosingOutputStream extends ProgressOutputStream {
    private ToggleState closeCondition;

    public AutoClosingOutputStream(OutputStream out, ToggleState closeCondition) {
        super(out);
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
    public void close() throws IOException {
        super.close();
    }

    @Override
    public void write(int b) throws IOException {
        reportProgress();
        super.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        reportProgress();
        super.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        reportProgress();
        super.write(b, off, len);
    }
}
