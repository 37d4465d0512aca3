// Stand-in for the file uploader's dependency type (com.uploader.export.IUploaderDependency).
package com.uploader.export;

public interface IUploaderDependency {
}
