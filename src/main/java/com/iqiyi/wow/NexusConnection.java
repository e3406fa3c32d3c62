/*
 * Socket-based client connection. connect() first opens a plain socket to the first reachable
 * configured address. initConnection then takes the socket's streams, starts a PacketWriter and a
 * PacketReader, marks the connection live and notifies creation listeners. startTls can later wrap
 * the open socket in a TLSv1.2 SSLSocket and re-read its streams. Teardown goes through shutdown,
 * reached from disconnect or from notifyConnectionClosedOnError. It resets the connected,
 * connecting and wasConnected flags and records in previouslyConnected that a link once existed.
 */
package com.iqiyi.wow;

import com.iqiyi.hcim.utils.L;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NexusConnection extends BaseConnection {
    private boolean connected = false;
    private boolean disconnectedByUser = false;
    private PacketReader connReader;
    private PacketWriter connWriter;
    private Socket socket;
    private String domain = null;
    private String host = null;

    /**
     * Sticky flag: once setPreviouslyConnected makes it true it stays true, and only disconnect
     * clears it.
     */
    private boolean previouslyConnected = false;
    private boolean wasConnected = false;
    private boolean connecting = false;
    /**
     * volatile so isClosed sees the latest value written by shutdown or connectUsingConfiguration
     * from any thread.
     */
    private volatile boolean closed = false;
    private boolean authenticated = false;

    /**
     * Creation listeners fire only while this is true. shutdown clears it and no shown code sets
     * it back, so listeners hear of each successful initConnection only until the first shutdown.
     */
    private boolean initOnConnect = true;
    private boolean tlsStarted = false;

    public NexusConnection(NexusConfiguration config) {
        super(config);
    }

    /**
     * Tries the configured addresses in order and stops at the first one where a socket opens,
     * recording that address in the config and in host. Each failure is stored on its HostAddress,
     * and the last address's failure is thrown once the list runs out. For example, if A is
     * refused and B connects, A keeps a CONNECTION_REFUSED exception and B is used. With an empty
     * list the loop never runs, no socket is opened and nothing is thrown.
     */
    private void connectUsingConfiguration(NexusConfiguration config)
            throws NexusException {
        L.d("Nexus connectUsingConfiguration");
        List<HostAddress> hostAddresses = config.getHostAddresses();



        NexusException connException = null;
        Iterator<HostAddress> it = hostAddresses.iterator();

        while (it.hasNext()) {
            // Pop next address
            HostAddress hostAddress = it.next();
            final String host = hostAddress.getHost();
            final int port = hostAddress.getPort();


            try {
                if (config.getSocketFactory() == null) {
                    this.socket = new Socket(host, port);
                } else {
                    this.socket = config.getSocketFactory().createSocket(host,port);
                }
                InetAddress src = this.socket.getInetAddress();
                L.d(String.format("Nexus connectUsingConfiguration, connect: %s(%s)",src.getHostName(), src.getHostAddress()));
                // Cleared on success so an error stored for an earlier address does not count
                // against this one.
                connException = null;
            } catch (UnknownHostException uhe) {
                String errorMessage = "Could not connect to " + host + ":" + port;
                connException = new NexusException(errorMessage, new NexusError(
                        NexusError.Condition.REMOTE_SERVER_NOT_FOUND), uhe);
            } catch (ConnectException e) {
                String errorMessage = "ConnectException connecting to " + host + ":" + port;
                connException = new NexusException(
                        errorMessage, new NexusError(NexusError.Condition.CONNECTION_REFUSED),
                        e);
            } catch (IOException ioe) {
                String errorMessage = "IOException connecting to " + host + ":" + port;
                connException = new NexusException(errorMessage, new NexusError(NexusError.Condition.REMOTE_SERVER_ERROR),
                        ioe);
            } catch (Throwable ex) {
                connException = new NexusException(ex);
            }
            if (connException == null) {
                config.setHostAddress(hostAddress);
                this.host = host;
                break;
            } else {
                hostAddress.setException(connException);
            }
            // Only reached after a failure, because success breaks out above; the exception thrown
            // is the one from the last address tried.
            if (!it.hasNext()) {
                // There are no more host addresses to try
                throw connException;
            }
        }

        this.closed = false;
    }

    /**
     * Can only move previouslyConnected from false to the given value; once it is true, later
     * calls are ignored.
     */
    private void setPreviouslyConnected(boolean wasPreviouslyConnected) {
        if(!previouslyConnected) {
            this.previouslyConnected = wasPreviouslyConnected;
        }
    }

    /**
     * Needs the socket opened by connectUsingConfiguration. A failure to get the streams is thrown
     * before anything is started. If creating or starting the writer or reader, or a creation
     * listener, throws, everything built so far is shut down or closed and the flags are reset as
     * in shutdown. The exception is then rethrown.
     */
    private void initConnection() throws NexusException {
        L.d("Nexus initConnection");
        connReader = null;
        connWriter = null;
        disconnectedByUser = false;

        initReaderAndWriter();

        try {
            // Set the writer
            connWriter = PacketWriter.getInstance().create(this);
            // Set the reader
            connReader = PacketReader.getInstance().create(this);

            // Start the reader and write
            connWriter.startup();
            connReader.startup();

            connected = true;
            wasConnected = true;
            connecting = false;

            if (initOnConnect) {
                for (ConnectionCreationListener listener : getConnectionCreationListeners()) {
                    listener.connectionCreated(this);
                }
            }
        } catch (Exception e) {
            L.d("Nexus initConnection, error: " + e);
            // An exception occurred in setting up the connection. Make sure we shut down the
            // readers and writers and close the socket.
            if (connWriter != null) {
                try {
                    connWriter.shutdown();
                } catch (Throwable ignore) { /* ignore */ }
                connWriter = null;
            }
            if (connReader != null) {
                try {
                    connReader.shutdown();
                } catch (Throwable ignore) { /* ignore */ }
                connReader = null;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignore) { /* ignore */ }
                inputStream = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable ignore) { /* ignore */ }
                outputStream = null;
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignore) { /* ignore */ }
                socket = null;
            }
            // Same flag handling as shutdown: remember that a link existed, then mark the
            // connection as down.
            this.setPreviouslyConnected(this.wasConnected);
            this.wasConnected = false;
            this.connected = false;
            this.connecting = false;

            throw e;
        }
    }

    private void initReaderAndWriter() throws NexusException {
        L.d("Nexus initReaderAndWriter");
        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        }
        catch (IOException ioe) {
            throw new NexusException(
                    "NexusError establishing connection with server.",
                    new NexusError(NexusError.Condition.REMOTE_SERVER_ERROR, "NexusError establishing connection with server."), ioe);
        }
    }



    /**
     * Returns null whenever wasConnected is false, which is the case before initConnection
     * succeeds and again after shutdown or a failed init.
     */
    public String getHost() {
        if (!this.wasConnectedBefore()) {
            return null;
        } else {
            return host;
        }

    }

    /**
     * synchronized so that concurrent error reports run one at a time. flag counts how many of the
     * reader and writer are missing or already done; at 2 the connection was already torn down, so
     * listeners hear of an error once per live connection.
     */
    synchronized void notifyConnectionClosedOnError(Throwable e) {
        // Only proceed if we have not already closed the connection
        int flag=0;
        if (connReader==null||connReader.done){
            flag=flag+1;
        }
        if (connWriter==null||connWriter.done){
            flag=flag+1;
        }
        if(flag==2){
            return;
        }

        // Marking both done before shutdown makes any later call return early at the check above.
        if (connReader != null) {
            connReader.done = true;
        }
        if (connWriter != null) {
            connWriter.done = true;
        }

        shutdown();

        // Notify connection listeners of the error.
        for (ConnectionListener listener : getConnectionListeners()) {
            // A throwing listener is caught so the remaining listeners are still notified and
            // shutdown completes.
            try {
                listener.connectionClosedOnError(e);
            } catch (Exception ex) {
                // Catch and print any exception so we can recover
                // from a faulty listener and finish the shutdown process
                ex.printStackTrace();
            }
        }

    }

    /**
     * Sends out a packet.
     *
     * @param packet the packet to send.
     */
    public boolean sendPacket(Packet packet) {
        // connected is false before initConnection succeeds and after shutdown, so sending at
        // those times throws IllegalStateException instead of reaching a null or stopped writer.
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        if (packet == null) {
            throw new NullPointerException("Packet is null.");
        }
        return connWriter.sendPacket(packet);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isClosed() {
        return this.closed;
    }

    /**
     * Returns true if the connection was established at some point of time.
     *
     * @return true if the connection was established at some point of time.
     */
    @Override
    public boolean wasConnectedBefore() {
        return this.wasConnected;
    }

    protected void shutdown() {
        this.setPreviouslyConnected(this.wasConnected);
        this.wasConnected = false;
        this.initOnConnect = false;

        // An interrupt during the 150 ms pause is swallowed and shutdown carries on.
        try {
            java.lang.Thread.sleep(150);
        }catch (Exception e){

        }

        if (connReader != null) {
            connReader.shutdown();
        }
        if (connWriter != null) {
            connWriter.shutdown();
        }

        // close socket
        this.closed = true;

        try {
            // A close failure is printed rather than thrown, and that includes a
            // NullPointerException when no socket was ever opened.
            socket.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reset State Flags
        this.connected = false;
        this.connecting = false;

        // The streams are only dropped here; closing the socket already closes the streams it
        // handed out.
        this.inputStream = null;
        this.outputStream = null;
    }





    /**
     * Does nothing unless a reader and writer exist and the connection is up. After shutdown it
     * clears previouslyConnected, so this disconnect is not counted as an earlier link.
     */
    public void disconnect(){

        if (connReader == null || connWriter == null) {
            L.d("Nexus disconnect, (connReader == null || connWriter == null)");
            return;
        }

        L.d("Nexus disconnect, disconnectWithoutPresence.");

        if (!isConnected()) {
            return;
        }
        L.d("Nexus disconnect, isConnected.");
        shutdown();
        L.d("Nexus disconnect, shutdown.");
        previouslyConnected = false;
    }


    /**
     * Must follow connect, which stores the chosen host and port in the config. It layers a
     * TLSv1.2 SSLSocket over the existing socket, with SSLContext initialised from the platform's
     * default key and trust managers. It then re-reads the streams from the SSL socket, runs the
     * handshake and checks the peer against the default HTTPS hostname verifier. On a mismatch it
     * closes the socket and throws SSLPeerUnverifiedException.
     */
    public void startTls() throws Exception{
        L.d("Nexus startTls");
        // We want to upgrade the socket by initiating a secured handshake
        final Socket socketOld = this.socket;

        try {
            SSLContext sc;
            sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, null, null);
            SSLSocketFactory factory = sc.getSocketFactory();


            // The autoClose argument true makes closing the SSL socket also close socketOld.
            this.socket = factory.createSocket(socketOld, config.getHost(), config.getPort(), true);

            SSLSocket sslSocket = (SSLSocket)this.socket;
            sslSocket.setUseClientMode(true);
            sslSocket.setEnabledProtocols(new String[] {"TLSv1.2"});

        } catch (Exception e) {
            throw e;
        }

        // Proceed to do the handshake
        this.initReaderAndWriter();
        ((SSLSocket)this.socket).startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(config.getHost(), ((SSLSocket)this.socket).getSession())) {
            this.socket.close();
            throw new SSLPeerUnverifiedException("Hostname verification failed for " + config.getHost());
        }

        this.tlsStarted = true;

        L.d("Nexus startTls, end.");
    }


    /**
     * Opens the socket, then builds the streams, reader and writer on it; either step can throw
     * NexusException.
     */
    @Override
    public void connect() throws NexusException {
        connectUsingConfiguration(this.config);
        initConnection();
    }

    /**
     * Judged by port alone: true exactly when getPort() returns 5333, the port
     * NexusConfiguration's constructor gives its default host.
     */
    @Override
    public boolean isSecureConnection() {
        return getPort() == 5333;
    }
}
