package com.alipay.mobile.nebula.util.tar;

import com.alipay.mobile.nebula.base.NBSharedMemory;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.Closeable;
import java.io.IOException;
import java.nio.BufferUnderflowException;

/**
 * Reads the entries of a tar archive held in shared memory.
 */

public class SharedTarFile implements Closeable {
    public static final String TAG = "SharedTarFile";
    /**
     * Largest chunk passed to one discard read while skipping.
     */
    private static final int SKIP_BUFFER_SIZE = 2048;

    /**
     * Counts entry data and pad bytes that went through read(), never header bytes. skipPad aligns
     * on this total.
     */
    private int bytesRead;

    private NBSharedMemory sharedTarFile; // The tar archive file
    private TarEntry currentEntry;        // The TarEntry currently being read
    private long currentFileSize;         // The number of bytes read on this entry
    /**
     * Absolute position in shared memory where the next read starts.
     */
    private int currentOffset;


    public SharedTarFile(NBSharedMemory tarFile) {
        this.sharedTarFile = tarFile;
        currentOffset = 0;
    }

    /**
     * Calls the finalizer chain.
     */
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 关闭共享内存
     */
    public void close() {

        // A second close does nothing. Afterwards, reads and getNextEntry throw
        // IllegalStateException.
        if (sharedTarFile != null) {
            sharedTarFile.close();
            sharedTarFile=null;
        }

    }

    private void checkNotClosed() {
        if (sharedTarFile == null) {
            throw new IllegalStateException("Tar file closed");
        }
    }

    /**
     * Moves the read offset forward by n bytes; negative values are ignored.
     */
    private void advance(int n) {

        // A negative count from readBytes must never move the offset backward.
        if (n < 0) {
            return;
        }
        currentOffset += n;
    }

    /**
     * 与{@link java.io.FileInputStream}的相同方法
     */
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /**
     * 与{@link java.io.FileInputStream}的相同方法
     */
    private int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return read(buffer, byteOffset, byteCount, false);
    }

    private int read(byte[] buffer, int byteOffset, int byteCount, boolean discard) throws IOException {
        checkNotClosed();

        // Inside an entry, a read is cut to the bytes left, and returns -1 once the declared size
        // is reached.
        if (currentEntry != null) {
            if (currentFileSize == currentEntry.getSize()) {
                return -1;
            }

            if ((currentEntry.getSize() - currentFileSize) < byteCount) {
                byteCount = (int) (currentEntry.getSize() - currentFileSize);
            }
        }

        int bytes;
        try {
            // A discard only moves the offset, so buffer may be null here.
            if (discard) {
                advance(byteCount);
            } else {
                advance(sharedTarFile.readBytes(buffer, currentOffset, byteOffset, byteCount));
            }
            bytes = byteCount;
        } catch (BufferUnderflowException e) {
            H5Log.e(TAG, e);
            bytes = -1;
        }

        if (bytes == -1) {
            throw new IOException();
        }

        // bytesRead also grows outside an entry, so pad skips count toward alignment.
        if (currentEntry != null) {
            currentFileSize += byteCount;
        }
        bytesRead += byteCount;
        return byteCount;
    }

    public TarEntry getNextEntry() throws IOException {
        checkNotClosed();

        byte[] temp;
        boolean empty;

        /*
         * Close the current entry if it is not finished.
		 */
        closeCurrentEntry();

        // A tar header is one 512-byte block.
        temp = H5IOUtils.getBuf(512);
        try {
            advance(sharedTarFile.readBytes(temp, currentOffset, 0, 512));
        } catch (BufferUnderflowException e) {
            H5Log.e(TAG, e);
        }

        // An all-zero block is tar's end-of-archive marker, so the caller gets null.
        empty = true;
        for (byte b : temp) {
            if (b != 0) {
                empty = false;
                break;
            }
        }

		/*
         * If the header is all zeros then this is an empty entry, return the
		 * entry with a null Tar Header.
		 */
        if (!empty) {
            currentEntry = new TarEntry(temp);
            // This is set after the header advance, so the position is where the entry's data
            // begins.
            currentEntry.setEntryPosition(currentOffset);
        } else {
            currentEntry = null;
        }
        H5IOUtils.returnBuf(temp);
        return currentEntry;
    }

    /**
     * If the current entry in the Tar file is not complete this method will
     * skip the rest of the entry and position the read offset at the start of
     * the next entry.
     *
     * @throws IOException
     */
    protected void closeCurrentEntry() throws IOException {
        if (currentEntry == null) {
            return;
        }

        if (currentEntry.getSize() > currentFileSize) {
            long bytesSkipped = 0;

			/*
             * Loop until all bytes in the entry are skipped.
			 */
            while (bytesSkipped < (currentEntry.getSize() - currentFileSize)) {
                long x = skip(currentEntry.getSize()
                        - currentFileSize - bytesSkipped);
                // A skip that makes no progress while bytes remain is reported as corruption, not
                // looped on.
                if ((x == 0) && ((currentEntry.getSize() - currentFileSize) > 0)) {
                    throw new IOException("Possible tar file corruption");
                }

                bytesSkipped += x;
            }
        }

        // This is cleared before skipPad, so the pad skip is not capped by the finished entry's
        // size.
        currentEntry = null;
        currentFileSize = 0;

        /*
         * We have to skip the pad at end of entry.
		 */
        skipPad();

    }

    /**
     * Skip the pad at then end of each Tar entry.
     *
     * @throws IOException
     */
    protected void skipPad() throws IOException {
        int extra = bytesRead;
        if (extra <= 0) {
            return;
        }

        // Example: after a 700-byte entry, 700 % 512 = 188, so 324 pad bytes are skipped and
        // bytesRead reaches 1024.
        extra %= 512;
        if (extra <= 0) {
            return;
        }
        long bytesSkipped = 0;
        while (bytesSkipped < (512 - extra)) {
            bytesSkipped += skip((512 - extra) - bytesSkipped);
        }
    }

    /**
	 与{@link java.io.FileInputStream}的相同方法
     */
    public long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }

        long toSkip = n;
        while (toSkip > 0) {
            long skipped = SKIP_BUFFER_SIZE;
            if (toSkip < SKIP_BUFFER_SIZE) {
                skipped = toSkip;
            }
            // Reads of at most 2048 bytes are discarded. A negative result ends the loop early, so
            // fewer than n bytes may be reported.
            skipped = read(null, 0, (int) skipped, true);
            if (skipped < 0) {
                break;
            }

            toSkip -= skipped;
        }

        return (n - toSkip);
    }
}
