/*
 * Counts bytes read through the commons-io CountingInputStream. After every read call it hands the
 * running total to an optional listener. Nothing is reported until setListener is given a non-null
 * listener.
 */
package com.zenvarex.primemanager.stream;

import com.zenvarex.primemanager.listener.TimeListener;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.input.CountingInputStream;

class ProgressInputStream extends CountingInputStream {
    private TimeListener listener;

    public ProgressInputStream(InputStream in) {
        super(in);
    }


    private void reportProgress() {
        if(listener != null)
            listener.onTimeChanged(getByteCount());
    }

    protected TimeListener getListener() {
        return listener;
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        // The report comes after the read, so the total already includes these bytes; at end of
        // stream the same total is reported again.
        final int count = super.read();
        reportProgress();
        return count;
    }

    @Override
    public int read(byte[] b) throws IOException {
        final int count = super.read(b);
        reportProgress();
        return count;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        final int count = super.read(b, off, len);
        reportProgress();
        return count;
    }
}
