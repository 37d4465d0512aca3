// Stand-in for the mini-app container (Ariver)'s PluginModel (com.alibaba.ariver.resource.api.models): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    public com.alibaba.ariver.resource.api.models.PluginModel getHighestPlugins(String arg0) { return null; }
    public Object getSortedPlugins(String arg0) { return null; }
}
