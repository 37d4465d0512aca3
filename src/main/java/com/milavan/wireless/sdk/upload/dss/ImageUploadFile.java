/*
 * Holds one image to upload, given either as a file path or as raw bytes, together with an order
 * number, and exposes them through the IUploadFile getters. Whichever source the chosen
 * constructor does not set stays null, and the no-argument constructor leaves every field null.
 */
package com.milavan.wireless.sdk.upload.dss;

public class ImageUploadFile implements IUploadFile {
    private byte[] fileData;
    private String filePath;
    private String orderNumber;

    public ImageUploadFile() {
    }

    public ImageUploadFile(String filePath, String orderNumber) {
        this.filePath = filePath;
        this.orderNumber = orderNumber;
    }

    public ImageUploadFile(byte[] fileData, String name, String orderNumber) {
        this.fileData = fileData;
        this.orderNumber = orderNumber;
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public String getOrderNumber() {
        return this.orderNumber;
    }

    @Override
    public byte[] getFileData() {
        return this.fileData;
    }
}
