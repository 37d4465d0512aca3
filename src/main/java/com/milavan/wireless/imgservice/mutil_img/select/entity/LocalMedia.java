/*
 * Holds one picture's metadata for the selector and carries it between components as a Parcelable.
 * generateLocalMedia builds an instance from a bare path or URL. It takes the file name from after
 * the last slash and the MIME type from the extension. When the path names an existing local file,
 * it also reads the size, modification time and pixel dimensions, without decoding the pixels. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.milavan.wireless.imgservice.mutil_img.select.entity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * One picture in the selector: its id, path (content URI or file), real file path, type, size,
 * date and dimensions.
 */
public class LocalMedia implements Parcelable {

    private long id;
    /**
     * generateLocalMedia gives path and realPath the same value; PicturePreviewFragment loads
     * realPath when it is non-null and falls back to path otherwise.
     */
    private String path;
    private String realPath;
    private String fileName;
    private String mimeType;
    private long size;
    private long dateAddedTime;
    private int width;
    private int height;
    /**
     * Selection flag; it travels through the parcel as a single byte (1 or 0).
     */
    private boolean checked;

    public LocalMedia() {
    }

    /**
     * A LocalMedia for a path or URL given from outside (e.g. previewing remote images). Local
     * files get their size, date and dimensions.
     */
    public static LocalMedia generateLocalMedia(Context context, String path) {
        LocalMedia media = new LocalMedia();
        media.path = path;
        media.realPath = path;
        if (path != null) {
            int slash = path.lastIndexOf('/');
            // For "/sdcard/DCIM/b.jpg" this gives "b.jpg"; a path without any slash is used whole
            // as the file name.
            media.fileName = slash >= 0 ? path.substring(slash + 1) : path;
            // getFileExtensionFromUrl returns an empty string when it finds no extension;
            // lowercasing lets "JPG" map the same way as "jpg".
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(ext)) {
                media.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }
            File file = new File(path);
            // Remote URLs and content URIs are not existing files, so for them size, date, width
            // and height all stay 0.
            if (file.exists()) {
                media.size = file.length();
                // lastModified is in milliseconds since the epoch and serves as the "date added"
                // here.
                media.dateAddedTime = file.lastModified();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile allocates no bitmap and only fills
                // outWidth and outHeight, which report -1 if the file can't be decoded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                media.width = options.outWidth;
                media.height = options.outHeight;
            }
        }
        // Falls back to JPEG when the path is null, has no extension or has an unknown one.
        if (media.mimeType == null) {
            media.mimeType = "image/jpeg";
        }
        return media;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDateAddedTime() {
        return dateAddedTime;
    }

    public void setDateAddedTime(long dateAddedTime) {
        this.dateAddedTime = dateAddedTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding a field means changing
     * both methods the same way.
     */
    protected LocalMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        realPath = in.readString();
        fileName = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        dateAddedTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        // The boolean was stored as a byte, so any non-zero byte reads back as checked.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(fileName);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(dateAddedTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
