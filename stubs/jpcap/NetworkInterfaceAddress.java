/* Stand-in for jpcap's jpcap.NetworkInterfaceAddress, built on pcap4j: only the members this project reads. */
package jpcap;

import java.net.InetAddress;

public class NetworkInterfaceAddress {
	public InetAddress address;
	public InetAddress subnet;
	public InetAddress broadcast;
}
