package com.bytedance.push.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Wraps a stream so it can be rewound to a saved offset. From the first saved position on, every
 * byte read is kept, and the buffer grows past the read limit, so a rewind never fails for lack of
 * room.
 */
public class MarkableInputStream extends InputStream {
    private final InputStream in;
    private byte[] buffer = new byte[4096];
    private int count;
    // stream offset of buffer[0]; -1 until a position is saved
    private long bufferStart = -1;
    // stream offset of the next byte handed out
    private long offset;
    private long markToken;

    public MarkableInputStream(InputStream in) {
        this.in = in;
    }

    /**
     * Returns the current offset, to be passed to {@link #reset(long)}.
     */
    public long savePosition(int readLimit) {
        if (bufferStart < 0) {
            bufferStart = offset;
        }
        return offset;
    }

    public void reset(long token) throws IOException {
        if (bufferStart < 0 || token < bufferStart || token > bufferStart + count) {
            throw new IOException("Cannot reset to " + token);
        }
        offset = token;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (bufferStart >= 0 && offset < bufferStart + count) {
            int n = (int) Math.min(len, bufferStart + count - offset);
            System.arraycopy(buffer, (int) (offset - bufferStart), b, off, n);
            offset += n;
            return n;
        }
        int n = in.read(b, off, len);
        if (n > 0) {
            if (bufferStart >= 0) {
                if (count + n > buffer.length) {
                    buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + n));
                }
                System.arraycopy(b, off, buffer, count, n);
                count += n;
            }
            offset += n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        long kept = bufferStart >= 0 ? bufferStart + count - offset : 0;
        return (int) Math.min(Integer.MAX_VALUE, kept + in.available());
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public void mark(int readLimit) {
        markToken = savePosition(readLimit);
    }

    @Override
    public void reset() throws IOException {
        reset(markToken);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
