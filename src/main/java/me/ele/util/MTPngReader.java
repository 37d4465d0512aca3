/*
 * Reads a PNG stream chunk by chunk. The first readBlock call checks the 8-byte signature. Each
 * call then reads one chunk's length, type, data and CRC, checks the CRC-32 over type and data,
 * and returns type and data, or null once the source is exhausted. Failures, including truncated
 * chunks, leave as undeclared IOExceptions through sneakyThrow.
 */
package me.ele.util;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import me.ele.deadpool.StringLookup;

import okio.BufferedSource;
import okio.Okio;

public class MTPngReader implements Closeable {

    /**
     * The PNG file signature, read as one big-endian long.
     */
    private final static long SIGNATURE = 0x89504E470D0A1A0AL;
    private BufferedSource source;
    /**
     * Stays false until the first readBlock, so the constructors do no I/O and the header is
     * checked lazily.
     */
    private boolean first = false;


    public MTPngReader(BufferedSource s) {
        source = s;
    }

    /**
     * close on this reader also closes the wrapped stream, through the Okio source.
     */
    public MTPngReader(InputStream is) {
        this(Okio.buffer(Okio.source(is)));
    }

    /**
     * type packs the chunk's four type bytes big-endian into an int, and data holds exactly
     * byteCount bytes.
     */
    public static class ChunkBlock {
        public int type;
        public byte[] data;
        public ChunkBlock(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public ChunkBlock readBlock() {
        try {
            if (first == false) { // 读取 png 文件之前，判断一下签名是否正确
                first = true;
                checkHeader();
            }
            // A clean end between chunks yields null. An end inside a chunk raises EOFException,
            // which is handled below.
            if (source.exhausted()) return null;
            int byteCount, type;
            byte[]data;
            try {
                // readInt is big-endian, which matches the network byte order of PNG fields.
                byteCount = source.readInt(); // 1:4 字节为 块中数据部分的长度
                type = source.readInt(); // 5:8 字节为 类型
                data = source.readByteArray(byteCount);
                int readCrc = source.readInt();
                CRC32 crc = new CRC32();
                // Unpacks the type high byte first, so an int of 0x11223344 feeds the bytes 11 22
                // 33 44. The CRC then covers the type bytes in file order, followed by the data.
                crc.update(new byte[]{
                        (byte) (type >> 24),
                        (byte) (type >> 16),
                        (byte) (type >> 8),
                        (byte) (type)
                });
                crc.update(data);
                // getValue returns the unsigned 32-bit CRC in a long. The int cast keeps the low
                // 32 bits, so 0xFFFFFFFFL becomes -1 and matches a readInt of -1.
                int crcValue = (int) crc.getValue();
                if (crcValue != readCrc) {
                    throw new IOException(StringLookup.lookup("") + Integer.toHexString(crcValue) + StringLookup.lookup("") + Integer.toHexString(readCrc));
                }
            } catch (EOFException x) {
                // The EOFException is kept as the cause, and the outer catch rethrows this
                // IOException undeclared.
                throw new IOException(StringLookup.lookup(""), x);
            }
            return new ChunkBlock(type, data);
        } catch (IOException e) {
            throw MTPngReader.<RuntimeException>sneakyThrow(e);
        }
    }

    private void checkHeader() throws IOException {
        // Reads exactly 8 bytes. A shorter stream raises EOFException, which the outer catch in
        // readBlock rethrows.
        long signature = source.readLong();
        if (signature != SIGNATURE) {
            throw new IOException(StringLookup.lookup("") + Long.toHexString(signature));
        }
    }

    @Override
    public void close() {
        try {
            source.close();
        } catch (IOException e) {
            throw MTPngReader.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
