// Stand-in for the mini-app/H5 container framework's PageResumePoint (com.alibaba.ariver.app.api.point.page): TODO
package com.alibaba.ariver.app.api.point.page;

public interface PageResumePoint {
}
