/*
 * Gathers the settings for a QR and barcode engine into one immutable object: a detection width
 * and height, a one-dimensional format value, and optional groups of model file paths plus a
 * ScanConfigInfo object. Callers create a Builder with the three required integers, call any of
 * its setters, then call build(). Each setter fills one group, rejects a null or empty path before
 * storing anything, and sets that group's isInitWith flag only after every value is stored. Groups
 * that are never set keep null values and a false flag in the built config.
 */
package com.alipay.streammedia.qr;

public class QrEngineConfig {
    public final int detectH;
    public final int detectW;
    public final int onedFormat;

    /**
     * True only when setQrModelFile succeeded on the builder, in which case qrDetectModelFile is a
     * non-empty string; otherwise it is false and the path is null.
     */
    public final boolean isInitWithXnnQrDetect;
    public final String qrDetectModelFile;

    /**
     * Covers all five OCR paths below together: setOcrModelFiles stores all of them or none, so
     * when this flag is true every one of the five is non-empty.
     */
    public final boolean isInitWithXnnOcr;
    public final String ocrDetectModelFile;
    public final String ocrRecModelFile;
    public final String ocrLexiconFile;
    public final String ocrConfigFile;
    public final String ocrTransformFile;

    /**
     * Same all-or-nothing rule as the OCR group: true means each of the five oned paths below
     * passed the non-empty check in setOnedModelFile.
     */
    public final boolean isInitWithXnnOned;
    public final String onedSegModelFile;
    public final String onedCode128WholeClaModelFile;
    public final String onedCode128OneByOneClaModelFile;
    public final String onedEan13WholeClaModelFile;
    public final String onedEan13OneByOneClaModelFile;

    /**
     * True exactly when jsonConfig is non-null, because setJsonConfig rejects null before setting
     * the flag.
     */
    public final boolean isInitWithJsonConfig;
    public final ScanConfigInfo jsonConfig;

    /**
     * Reached only through Builder.build(); it copies each builder field by assignment. The String
     * fields cannot change afterwards, but jsonConfig is the same ScanConfigInfo object the
     * builder holds, not a copy.
     */
    private QrEngineConfig(Builder builder) {
        this.detectW = builder.detectW;
        this.detectH = builder.detectH;
        this.onedFormat = builder.onedFormat;

        this.qrDetectModelFile = builder.qrDetectModelFile;
        this.isInitWithXnnQrDetect = builder.isInitWithXnnQrDetect;

        this.ocrDetectModelFile = builder.ocrDetectModelFile;
        this.ocrRecModelFile = builder.ocrRecModelFile;
        this.ocrLexiconFile = builder.ocrLexiconFile;
        this.ocrConfigFile = builder.ocrConfigFile;
        this.ocrTransformFile = builder.ocrTransformFile;
        this.isInitWithXnnOcr = builder.isInitWithXnnOcr;

        this.onedSegModelFile = builder.onedSegModelFile;
        this.onedCode128WholeClaModelFile = builder.onedCode128WholeClaModelFile;
        this.onedCode128OneByOneClaModelFile = builder.onedCode128OneByOneClaModelFile;
        this.onedEan13WholeClaModelFile = builder.onedEan13WholeClaModelFile;
        this.onedEan13OneByOneClaModelFile = builder.onedEan13OneByOneClaModelFile;
        this.isInitWithXnnOned = builder.isInitWithXnnOned;

        this.jsonConfig = builder.jsonConfig;
        this.isInitWithJsonConfig = builder.isInitWithJsonConfig;
    }


    public static class Builder {
        private final int detectW;
        private final int detectH;
        private final int onedFormat;

        private String qrDetectModelFile;
        private boolean isInitWithXnnQrDetect = false;

        private String ocrDetectModelFile, ocrRecModelFile, ocrLexiconFile, ocrConfigFile, ocrTransformFile;
        private boolean isInitWithXnnOcr = false;

        private String onedSegModelFile, onedCode128WholeClaModelFile, onedCode128OneByOneClaModelFile,
                onedEan13WholeClaModelFile, onedEan13OneByOneClaModelFile;
        private boolean isInitWithXnnOned = false;

        private ScanConfigInfo jsonConfig = null;
        private boolean isInitWithJsonConfig = false;

        /**
         * Takes width before height; no range checks are made, so zero or negative sizes pass
         * through to the built config unchanged.
         */
        public Builder(int w, int h, int onedFormat) {
            this.detectW = w;
            this.detectH = h;
            this.onedFormat = onedFormat;
        }

        /**
         * Paths are checked in parameter order and the first null or empty one throws PARAM_ERROR
         * before any field is written. For example, ("det", "", "lex", "cfg", "tr") fails on the
         * second check and leaves any earlier OCR paths and the flag as they were. A second
         * successful call overwrites all five.
         */
        public Builder setOcrModelFiles(String ocrDetectFile, String ocrRecFile, String ocrLexiconFile,
                                        String ocrConfigFile, String ocrTransformFile) throws QrNativeException {
            if (ocrDetectFile == null || ocrDetectFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            if (ocrRecFile == null || ocrRecFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            if (ocrLexiconFile == null || ocrLexiconFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            if (ocrConfigFile == null || ocrConfigFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            if (ocrTransformFile == null || ocrTransformFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            this.ocrDetectModelFile = ocrDetectFile;
            this.ocrRecModelFile = ocrRecFile;
            this.ocrLexiconFile = ocrLexiconFile;
            this.ocrConfigFile = ocrConfigFile;
            this.ocrTransformFile = ocrTransformFile;

            // Set last so the flag never reports a group that is only partly filled.
            isInitWithXnnOcr = true;
            return this;
        }

        /**
         * A successful second call replaces the earlier path; the flag stays true.
         */
        public Builder setQrModelFile(String param) throws QrNativeException {
            if (param == null || param.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            this.qrDetectModelFile = param;
            isInitWithXnnQrDetect = true;
            return this;
        }

        /**
         * Follows the same pattern as setOcrModelFiles: every path is validated in order, the
         * first null or empty one throws PARAM_ERROR, and nothing is stored unless all five pass.
         */
        public Builder setOnedModelFile(String onedSegModelFile,
                                        String onedCode128WholeClaModelFile,
                                        String onedCode128OneByOneClaModelFile,
                                        String onedEan13WholeClaModelFile,
                                        String onedEan13OneByOneClaModelFile) throws QrNativeException {
            if (onedSegModelFile == null || onedSegModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            if (onedCode128WholeClaModelFile == null || onedCode128WholeClaModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            if (onedCode128OneByOneClaModelFile == null || onedCode128OneByOneClaModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            if (onedEan13WholeClaModelFile == null || onedEan13WholeClaModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            if (onedEan13OneByOneClaModelFile == null || onedEan13OneByOneClaModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            this.onedSegModelFile = onedSegModelFile;
            this.onedCode128WholeClaModelFile = onedCode128WholeClaModelFile;
            this.onedCode128OneByOneClaModelFile = onedCode128OneByOneClaModelFile;
            this.onedEan13WholeClaModelFile = onedEan13WholeClaModelFile;
            this.onedEan13OneByOneClaModelFile = onedEan13OneByOneClaModelFile;

            isInitWithXnnOned = true;
            return this;
        }

        /**
         * Only null is rejected here; the contents of the ScanConfigInfo object are not examined.
         */
        public Builder setJsonConfig(ScanConfigInfo jsonConfig) throws QrNativeException {
            if (jsonConfig == null) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            this.jsonConfig = jsonConfig;

            isInitWithJsonConfig = true;
            return this;
        }

        /**
         * May be called with no setters used, giving a config with only the three integers set and
         * every flag false. Each call creates a new config, so repeated builds are independent
         * objects, though they share the same jsonConfig reference.
         */
        public QrEngineConfig build() {
            return new QrEngineConfig(this);
        }
    }
}
