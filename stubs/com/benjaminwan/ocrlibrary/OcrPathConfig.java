// Stand-in for the RapidOCR library's OcrPathConfig (com.benjaminwan.ocrlibrary): model file names of the engine.
package com.benjaminwan.ocrlibrary;

public class OcrPathConfig {
    public String detPath;
    public String clsPath;
    public String recPath;
    public String keysPath;
}
