/*
 * Counts bytes written through the commons-io CountingOutputStream. After every write call it
 * passes the running total to a listener, if one was set.
 */
package com.zenvarex.primemanager.stream;

import com.zenvarex.primemanager.listener.TimeListener;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;

class ProgressOutputStream extends CountingOutputStream {
    private TimeListener listener;

    public ProgressOutputStream(OutputStream out) {
        super(out);
    }


    private void reportProgress() {
        if(listener != null)
            listener.onTimeChanged(getByteCount());
    }

    protected TimeListener getListener() {
        return listener;
    }


    /**
     * Passing null stops further reports.
     */
    public void setListener(TimeListener listener) {
        this.listener = listener;
    }


    @Override
    public void write(int b) throws IOException {
        // Because the report comes after the write, the total includes these bytes, and a write
        // that throws reports nothing.
        super.write(b);
        reportProgress();
    }

    @Override
    public void write(byte[] b) throws IOException {
        super.write(b);
        reportProgress();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        reportProgress();
    }
}
