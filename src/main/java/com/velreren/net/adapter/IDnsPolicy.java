package com.velreren.net.adapter;

import java.net.InetAddress;
import java.util.List;

/**
 * How a request finds the addresses of a host; null or none leaves it to the system.
 */
public interface IDnsPolicy {

    List<InetAddress> getIpAddressListByHostName(String hostname);
}
