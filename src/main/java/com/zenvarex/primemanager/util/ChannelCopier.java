/*
 * Copies everything from a readable byte channel into a writable one through a single 1 MiB direct
 * buffer, without closing either channel.
 */
package com.zenvarex.primemanager.util;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public final class ChannelCopier {

    public static void copyChannel(@NonNull ReadableByteChannel src, @NonNull WritableByteChannel dest) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 1024);
        while (src.read(buffer) != -1) {
            buffer.flip();
            dest.write(buffer);
            // compact keeps the bytes a partial write left behind and moves them to the buffer's
            // start, so the next read appends after them.
            buffer.compact();
        }
        // After end of stream, any bytes still held from partial writes are drained until none
        // remain.
        buffer.flip();
        while (buffer.hasRemaining()) {
            dest.write(buffer);
        }
    }
}
