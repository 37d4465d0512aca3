// Stand-in for com.uploader.export.UploaderGlobal (outside SDK, not served): skeleton, members added as the code calls them.
package com.uploader.export;

public class UploaderGlobal {
}
