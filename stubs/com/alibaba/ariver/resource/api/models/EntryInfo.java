// Stand-in for the mini-app container (Ariver)'s EntryInfo (com.alibaba.ariver.resource.api.models): what the loading view shows of an app (title, icon).
package com.alibaba.ariver.resource.api.models;

public class EntryInfo {
    public String title;
    public String iconUrl;
}
