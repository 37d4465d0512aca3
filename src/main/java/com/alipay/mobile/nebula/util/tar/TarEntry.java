package com.alipay.mobile.nebula.util.tar;

/**
 * One entry of a tar archive, read from its 512-byte header: the name (bytes 0-99, with the ustar prefix at 345-499) and
 * the size (octal, bytes 124-135); the entry position is where its data begins in the archive.
 */
public class TarEntry {
    private final String name;
    private final long size;
    private int entryPosition;

    public TarEntry(byte[] header) {
        String baseName = field(header, 0, 100);
        String prefix = "ustar".equals(field(header, 257, 5)) ? field(header, 345, 155) : "";
        this.name = prefix.isEmpty() ? baseName : prefix + "/" + baseName;
        String octal = field(header, 124, 12).trim();
        this.size = octal.isEmpty() ? 0 : Long.parseLong(octal, 8);
    }

    private static String field(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset);
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public void setEntryPosition(int entryPosition) {
        this.entryPosition = entryPosition;
    }
}
