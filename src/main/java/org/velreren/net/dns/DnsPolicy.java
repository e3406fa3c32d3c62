package org.velreren.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * How a request finds the addresses of a host.
 */
public interface DnsPolicy {

    List<InetAddress> getIpAddressListByHostName(String hostname) throws UnknownHostException;
}
