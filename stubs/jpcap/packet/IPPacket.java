/* Stand-in for jpcap's jpcap.packet.IPPacket, built on pcap4j: only the members this project reads. */
package jpcap.packet;

import java.net.InetAddress;

public class IPPacket extends Packet {
	public InetAddress src_ip;
	public InetAddress dst_ip;
}
