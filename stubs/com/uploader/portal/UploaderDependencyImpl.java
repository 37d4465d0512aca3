// Stand-in for com.uploader.portal.UploaderDependencyImpl (outside SDK, not served): skeleton, members added as the code calls them.
package com.uploader.portal;

public class UploaderDependencyImpl {
}
