package com.iqiyi.wow;

import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

/**
 * Holds the candidate hosts and socket and store settings. host and port stay unset until
 * setHostAddress records the address that connected.
 */
public class NexusConfiguration implements Cloneable {

    /**
     * TLS security modes
     */
    public static enum SecurityMode {

        /**
         * Security via TLS encryption is required.
         */
        required,

        /**
         * Security via TLS encryption is used whenever it's available.
         * This is the default setting.
         */
        enabled,

        /**
         * Security via TLS encryption is disabled.
         */
        disabled
    }


    protected ConnectionTypeConfig connectionTypeConfig;
    private boolean verifyChain = false;

    private boolean verifyRootCa = false;

    private boolean checkExpiredCertificates = false;

    private boolean checkNotMatchingDomain = false;

    private boolean selfSignedCertificateAccepted = false;

    private String trustStorePath;

    private boolean allowUnsafeConnection = false;

    private SocketFactory socketFactory;

    private boolean reconnectionAllowed = true;

    private boolean saslAuthenticationEnabled = true;

    private boolean sendPresence = true;

    private boolean compressionEnabled = false;

    private String keyStorePath;

    private boolean debuggerEnabled = BaseConnection.DEBUG_ENABLED;

    private String pkcs11Config;

    /**
     * These are the candidate addresses in the order they are tried.
     */
    protected List<HostAddress> hosts;

    /**
     * host and port hold the address of the last successful socket. They are null and 0 before
     * that.
     */
    private String host;

    private int port;

    private String domain;

    private boolean offlineStatusEnabled = true;

    private SecurityMode securityMode = SecurityMode.enabled;

    private String trustStoreType;

    private String trustStorePassword;

    private String keyStoreType;

    /**
     * This leaves hosts null, so getHostAddresses throws until a subclass sets it.
     */
    protected NexusConfiguration() {
    }

    /**
     * Creates a new connection configuration using the specified domain.
     *
     * @param domain server's domain name.
     */
    public NexusConfiguration(String domain) {
        L.d("NexusConfiguration init, domain: " + domain);
        List<HostAddress> hostAddresses = new ArrayList<HostAddress>();
        // By default the list holds a single host from DomainManager on port 5333.
        String defaultHost = DomainManager.getInstance().connector();
        hostAddresses.add(new HostAddress(defaultHost, 5333));
        this.hosts = hostAddresses;
        this.initConfiguration(domain, ConnectionTypeConfig.getDefault());
    }


    public String getHost() {
        return host;
    }

    /**
     * Sets the TLS security mode used when making the connection. By default,
     * the mode is {@link NexusConfiguration.SecurityMode#enabled}.
     *
     * @param securityMode the security mode.
     */
    public void setSecurityMode(SecurityMode securityMode) {
        this.securityMode = securityMode;
    }

    /**
     * NexusConnection calls this after a socket opens, and startTls reads these values.
     */
    public void setHostAddress(HostAddress hostAddress) {
        this.host = hostAddress.getHost();
        this.port = hostAddress.getPort();
    }

    /**
     * Fills the defaults. The trust store path is built under java.home, store types are JKS,
     * keyStorePath comes from a system property and is null when that is unset, and the socket
     * factory comes from connecitonConfiguration.
     */
    protected void initConfiguration(String nexusDomain, ConnectionTypeConfig connecitonConfiguration) {
        this.domain = nexusDomain;
        this.connectionTypeConfig = connecitonConfiguration;

        // Build the default trust store path
        StringBuilder sb = new StringBuilder();

        sb.append(System.getProperty("java.home"));
        sb.append(File.separator).append("lib");
        sb.append(File.separator).append("security");
        sb.append(File.separator).append("cacerts");

        this.trustStorePath = sb.toString();

        this.trustStoreType = "jks";
        this.trustStorePassword = "changeit";

        // Set the default store type
        this.keyStoreType = "jks";

        // Set the default key store and PKCS11 config file.
        this.keyStorePath = System.getProperty("javax.net.ssl.keyStore");
        this.pkcs11Config = "pkcs11.config";

        // Using the default socket factory
        this.socketFactory = connecitonConfiguration.getSocketFactory();
    }

    public void setCompressionEnabled(boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
    }

    public int getPort() {
        return port;
    }

    public void setReconnectionAllowed(boolean isAllowed) {
        this.reconnectionAllowed = isAllowed;
    }

    public SocketFactory getSocketFactory() {
        return this.socketFactory;
    }

    /**
     * Sets whether the Nexus debugger is enabled.
     *
     * @param debuggerEnabled true if the nexus debugger will be enabled.
     */
    public void setDebuggerEnabled(boolean debuggerEnabled) {
        this.debuggerEnabled = debuggerEnabled;
    }

    public List<HostAddress> getHostAddresses() {
        // This is a read-only view, not a copy, so later changes to hosts still show through.
        return Collections.unmodifiableList(hosts);
    }

    public void setSendPresence(boolean sendPresence) {
        this.sendPresence = sendPresence;
    }

    /**
     * Sets if SASL authentication is enabled or not. By default SASL authentication is
     * enabled.
     *
     * @param saslAuthenticationEnabled if SASL authentication is enabled or not.
     */
    public void setSaslAuthenticationEnabled(boolean saslAuthenticationEnabled) {
        this.saslAuthenticationEnabled = saslAuthenticationEnabled;
    }
}
