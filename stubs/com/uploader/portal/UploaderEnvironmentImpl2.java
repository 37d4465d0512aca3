// Stand-in for com.uploader.portal.UploaderEnvironmentImpl2 (outside SDK, not served): skeleton, members added as the code calls them.
package com.uploader.portal;

public class UploaderEnvironmentImpl2 {
}
