package org.velreren.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * A DnsPolicy that okhttp can use: the policy's addresses, or the system's lookup when the
 * policy gives none.
 */
public abstract class BaseDnsPolicy implements DnsPolicy, Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> list = getIpAddressListByHostName(hostname);
        return list == null || list.isEmpty() ? Dns.SYSTEM.lookup(hostname) : list;
    }
}
