// Stand-in for the IM SDK's connection settings (the long-lived IM connection, whose server is not
// here): what the app tells the SDK; the hosts (api, history, connector) go to DomainManager.
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;

import java.util.Map;

public class HCConfig {
    private boolean debuggerEnable;
    private String resource;
    private String serviceName;
    private String clientVersion;
    private String uniqueId;
    private String business;
    private Connector.SaslType authType;
    private Map<String, String> hostMap;

    public void setDebuggerEnable(boolean debuggerEnable) {
        this.debuggerEnable = debuggerEnable;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setAuthType(Connector.SaslType authType) {
        this.authType = authType;
    }

    public void setHostMap(Map<String, String> hostMap) {
        this.hostMap = hostMap;
    }

    Map<String, String> getHostMap() {
        return hostMap;
    }
}
