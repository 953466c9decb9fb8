/* Stand-in for jpcap's jpcap.packet.TCPPacket, built on pcap4j: only the members this project reads. */
package jpcap.packet;

public class TCPPacket extends IPPacket {
	public int src_port;
	public int dst_port;
}
