// Stand-in for the mini-app/H5 container framework's PluginModel (com.alibaba.ariver.resource.api.models): TODO
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    public com.alibaba.ariver.resource.api.models.PluginModel getHighestPlugins(String arg0) { return null; }
    public Object getSortedPlugins(String arg0) { return null; }
}
