/*
 * Wraps an anonymous shared memory region, reached through a FileDescriptor, that the native
 * library "nebulabase" maps into this process so that byte ranges can be read and written and the
 * descriptor can be sent through a Parcel. A region comes from create (a new region),
 * createFromFile (a descriptor that native code builds from a file path) or open (an existing
 * descriptor). Each of these ends in init, which asks native code for the size and maps the
 * region. Reads, writes, getSize, getFd and writeToParcel all pass through checkOpen, so they need
 * a valid descriptor and a non-zero mapped address. close unmaps the region before it closes the
 * descriptor, and finalize calls close as a fallback.
 */
package com.alipay.mobile.nebula.base;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.alipay.mobile.nebula.util.H5Log;

import java.io.Closeable;
import java.io.FileDescriptor;

/**
 * Class representing an anonymous shared memory area.
 */
public class NBSharedMemory implements Parcelable, Closeable {
    public static final Creator<NBSharedMemory> CREATOR = new Creator<NBSharedMemory>() {
        @Override
        public final NBSharedMemory createFromParcel(Parcel source) {
            return new NBSharedMemory(source);
        }

        @Override
        public final NBSharedMemory[] newArray(int size) {
            return new NBSharedMemory[size];
        }
    };

    /**
     * Static and unsynchronized; it is set only after loadLibrary returns, so a failed load is
     * tried again on the next call.
     */
    private static boolean sInit = false;
    private String name;
    /**
     * Stays -1 until init or the Parcel constructor sets it; address 0 means "not mapped", which
     * checkOpen rejects.
     */
    private int size = -1;
    private long address = 0;
    private boolean isMapped = false;
    private FileDescriptor fileDescriptor = null;

    private static final String TAG = "NBSharedMemory";

    /**
     * Every method that reaches native code calls this first; a load failure is only logged, so a
     * later native call would then throw UnsatisfiedLinkError.
     */
    public static void initIfNeeded(){
        try {
            if(!sInit) {
                System.loadLibrary("nebulabase");
                sInit = true;
            }
        }catch (Throwable e){
            H5Log.e(TAG, e);
        }
    }

    public NBSharedMemory() {
    }

    /**
     * Create a new SharedMemory object.
     *
     * @param name anonymous shared memory name.
     * @param size size in bytes of the memory buffer.
     * @return SharedMemory object.
     */
    public static NBSharedMemory create(String name, int size) {
        initIfNeeded();
        // Zero and negative sizes are rejected before any native call, and a null name becomes the
        // empty string before it is passed to nCreate.
        if (size <= 0) {
            throw new IllegalArgumentException("Size must be greater than zero");
        }
        if (name == null){
            name = "";
        }
        return new NBSharedMemory(name, nCreate(name, size));

    }

    /**
     * Unlike the private overload, this skips the null and validity checks and the name
     * defaulting, so fd must be non-null and name may stay null.
     */
    public static NBSharedMemory open(String name, ParcelFileDescriptor fd){
        NBSharedMemory sharedMemory = new NBSharedMemory();
        sharedMemory.init(name, fd.getFileDescriptor());
        return sharedMemory;
    }

    private static NBSharedMemory open(String name, FileDescriptor fd) {
        if(name == null){
            name = "";
        }
        return new NBSharedMemory(name, fd);
    }

    /**
     * Create a shared memory from a file.
     *
     * @param filePath path of the file
     * @return SharedMemory object.
     */
    public static NBSharedMemory createFromFile(String filePath) {
        initIfNeeded();
        // nReadFile supplies the descriptor, and the private open then checks that it is non-null
        // and valid before init maps it.
        return NBSharedMemory.open(filePath, nReadFile(filePath));
    }

    private NBSharedMemory(String name, FileDescriptor fd) {
        this();
        if (fd == null) {
            throw new IllegalArgumentException("Unable to create NBSharedMemory from a null FileDescriptor");
        }
        if (!fd.valid()) {
            throw new IllegalArgumentException("Unable to create NBSharedMemory from closed FileDescriptor");
        }
        init(name, fd);
    }

    /**
     * size is stored before it is checked, so a failed init still leaves the queried value in the
     * field; a result of 0 or less throws. The mapping is made only once, and if nMap returns 0,
     * isMapped stays false and every later checkOpen throws.
     */
    private void init(String name, FileDescriptor fd){
        initIfNeeded();
        this.fileDescriptor = fd;
        this.name = name;
        int size = nGetSize(fd);
        this.size = size;
        if (size <= 0) {
            throw new IllegalArgumentException("FileDescriptor is not a valid ashmem fd");
        }
        if (!isMapped) {
            this.address = nMap(fd, size);
            if (this.address != 0) {
                isMapped = true;
            }
        }
    }

    /**
     * A null descriptor passes the first test; the second test alone requires a live mapping.
     */
    private void checkOpen() {
        if ((null != fileDescriptor) && (!fileDescriptor.valid())) {
            throw new IllegalStateException("SharedMemory is closed.");
        }
        if (address == 0 || !isMapped) {
            throw new IllegalStateException("SharedMemory address is invalid.");
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them: name, size, descriptor. The copy is
     * never mapped here, so the methods guarded by checkOpen throw IllegalStateException on it,
     * while pin, unpin, close and getFileDescriptor still run.
     */
    private NBSharedMemory(Parcel source) {
        initIfNeeded();
        this.name = source.readString();
        this.size = source.readInt();
        ParcelFileDescriptor pfd = null;
        pfd = source.readFileDescriptor();
        if (pfd != null) {
            this.fileDescriptor = pfd.getFileDescriptor();
        }
        this.isMapped = false;
        this.address = 0;
        H5Log.d(TAG, "read fd = " + this.fileDescriptor + ", address = " + this.address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        initIfNeeded();
        // Only a mapped object can be parcelled; a null descriptor passes checkOpen, and then no
        // descriptor is written.
        checkOpen();
        dest.writeString(name);
        dest.writeInt(size);
        if (null != this.fileDescriptor) {
            dest.writeFileDescriptor(this.fileDescriptor);
        } else {
            H5Log.w(TAG, "WriteParcel fd is null.");
        }
    }

    public void pin(){
        initIfNeeded();
        // Pins the whole region from offset 0 to size; unpin below uses the same range with false.
        nPin(this.fileDescriptor, 0, size, true);
    }

    public void unpin(){
        initIfNeeded();
        nPin(this.fileDescriptor, 0, size, false);
    }

    /**
     * Reads an array of bytes from the memory buffer.
     *
     * @return the number of bytes Read from the memory
     */
    public int readBytes(byte[] dst, int offsetInMem, int offset, int length) {
        initIfNeeded();
        checkOpen();
        // Returns -1 when the range runs past the region. For example, size 100, offsetInMem 90
        // and length 20 give 110 > 100, so the result is -1.
        if (size < length + offsetInMem) {
            return -1;
        }
        // Native code gets an absolute address: the mapping base plus the offset into the region.
        long addr = this.address + offsetInMem;
        return nRead(this.fileDescriptor, addr, dst, offset, length);
    }

    public int writeBytes(byte[] src, int srcOffset, int destOffset, int count){
        initIfNeeded();
        checkOpen();
        // Same bound rule as readBytes: destOffset + count must not exceed size.
        if (size < count + destOffset) {
            return -1;
        }
        long addr = this.address + destOffset;
        return nWrite(this.fileDescriptor, addr, src, srcOffset, count);
    }

    /**
     * get bytes in shared memory
     */
    public byte[] toByteArray(){
        byte[] buffer =  null;
        try {
            // getSize throws when the object is not mapped; the catch then returns null, because
            // no buffer has been allocated yet. The count returned by readBytes is ignored.
            int size = getSize();
            buffer = new byte[size];
            readBytes(buffer, 0, 0, size);
        } catch (Exception e) {
            H5Log.e(TAG, "Read bytes form memory failed: " + e.toString());

        }
        return buffer;
    }

    /**
     * Get the FileDescriptor for the shared memory buffer
     *
     * @return the FileDescriptor for the shared memory buffer
     */
    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    @Override
    public void close() {
        initIfNeeded();
        // Unmaps before closing the descriptor, and resets address so that later checkOpen calls
        // throw; a second close finds nothing to do.
        if (isMapped) {
            nUnmap(this.fileDescriptor, this.address, this.size);
            isMapped = false;
            this.address = 0;
        }
        if (null != this.fileDescriptor){
            nClose(this.fileDescriptor);
            this.fileDescriptor = null;
        }
    }

    public void dispose() {
        H5Log.d(TAG, "dispose isMapped = "+isMapped);
        close();
    }

    /**
     * Check whether this shared memory object is valid.
     *
     * @return true if this shared memory object is valid, false otherwise.
     */
    public boolean isValid() {
        // Checks only the descriptor and a non-zero size, not the mapping, so an unmapped copy
        // read from a Parcel can report true and still fail on reads.
        return null != fileDescriptor && fileDescriptor.valid() && size != 0;
    }

    /**
     * Get the size of the memory buffer.
     *
     * @return size of this memory buffer
     */
    public int getSize() {
        checkOpen();
        return this.size;
    }

    /**
     * Get the file descriptor of the underlying shared memory.
     */
    public int getFd() {
        initIfNeeded();
        checkOpen();
        return nGetFd(fileDescriptor);
    }



    @Override
    protected void finalize() throws Throwable {
        H5Log.d(TAG, "finalize isMapped = "+isMapped);
        dispose();
        super.finalize();
    }

    private native static int nGetFd(FileDescriptor fd);

    private native static int nGetSize(FileDescriptor fd);

    private native static long nMap(FileDescriptor fd, int length);

    private native static boolean nUnmap(FileDescriptor fd, long address, int length);

    private native static void nPin(FileDescriptor fd, int offset, int size, boolean value);

    private native static int nRead(FileDescriptor fd, long mapAddress, byte[] dst, int offset, int length);

    private native static int nWrite(FileDescriptor fd, long mapAddress, byte[] src, int srcOffset, int len);

    private native static FileDescriptor nCreate(String name, int size);

    private native static FileDescriptor nReadFile(String fileName);

    private native static void nClose(FileDescriptor fd);

    @Override
    public String toString() {
        // getSize runs checkOpen, so toString throws IllegalStateException on an unmapped or
        // closed object.
        return "SHM(" + getSize() + " bytes): address = " + address + ",fd=" + fileDescriptor;
    }
}
