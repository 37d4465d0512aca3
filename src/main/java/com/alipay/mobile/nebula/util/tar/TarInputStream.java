/*
 * Splits a tar stream into entries on top of a plain InputStream. getNextEntry first discards
 * whatever the caller left unread of the current entry, plus that entry's block padding. It then
 * reads a full header into a TarEntry and sets remaining to the entry's size. Both read methods
 * draw on remaining, so a caller must call getNextEntry before reading any data.
 */
package com.alipay.mobile.nebula.util.tar;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a tar archive entry by entry: getNextEntry skips the rest of the current entry and its padding and reads the
 * next 512-byte header (null at the all-zero end block); read stops at the end of the current entry.
 */
public class TarInputStream extends FilterInputStream {
    private static final int BLOCK = 512;
    private TarEntry currentEntry;
    /**
     * Bytes of the current entry's data not yet read; read lowers it and getNextEntry skips what
     * is left.
     */
    private long remaining;

    public TarInputStream(InputStream in) {
        super(in);
    }

    public TarEntry getNextEntry() throws IOException {
        if (currentEntry != null) {
            // For example, a 1000-byte entry with 200 bytes read leaves 800 bytes plus 24 bytes of
            // padding, so 824 bytes are skipped.
            long rest = remaining + padding(currentEntry.getSize());
            while (rest > 0) {
                long skipped = super.skip(rest);
                // skip may return 0 without reaching the end of the stream, so a single read tells
                // a stall apart from a truncated archive.
                if (skipped <= 0) {
                    if (super.read() < 0) {
                        throw new IOException("Possible tar file corruption");
                    }
                    skipped = 1;
                }
                rest -= skipped;
            }
        }
        byte[] header = new byte[BLOCK];
        int filled = 0;
        while (filled < BLOCK) {
            int n = super.read(header, filled, BLOCK - filled);
            // A stream that ends partway through a header also gives null, the same as a clean
            // end.
            if (n < 0) {
                return null;
            }
            filled += n;
        }
        // An all-zero block is the tar end marker, so it yields no entry.
        boolean empty = true;
        for (byte b : header) {
            if (b != 0) {
                empty = false;
                break;
            }
        }
        currentEntry = empty ? null : new TarEntry(header);
        remaining = currentEntry == null ? 0 : currentEntry.getSize();
        return currentEntry;
    }

    /**
     * Rounds size up to the next 512-byte boundary. For example, 1000 gives 24, and 1024 or 0
     * gives 0.
     */
    private static long padding(long size) {
        return (BLOCK - size % BLOCK) % BLOCK;
    }

    @Override
    public int read() throws IOException {
        // Goes through read(byte[], int, int), so it stops at the entry end. The byte is masked to
        // return 0 to 255.
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Returns -1 before the first getNextEntry, after the end block, and once the current
        // entry is used up.
        if (currentEntry == null || remaining <= 0) {
            return -1;
        }
        // The read is capped at remaining, so it never runs into the next header.
        int n = super.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }
}
