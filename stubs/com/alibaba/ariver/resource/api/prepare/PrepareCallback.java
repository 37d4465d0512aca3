// Stand-in for the mini-app container (Ariver)'s PrepareCallback (com.alibaba.ariver.resource.api.prepare): the host's view of preparation (loading indicator).
package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.resource.api.models.EntryInfo;

public interface PrepareCallback {
    void showLoading(boolean show, EntryInfo entryInfo);
}
