/* Stand-in for jpcap's jpcap.packet.Packet, built on pcap4j: only the members this project reads. */
package jpcap.packet;

public class Packet {
	/** the TCP payload bytes, empty when there is none */
	public byte[] data = new byte[0];
	/** capture time: seconds, and microseconds within that second */
	public long sec;
	public long usec;
}
