/* Stand-in for jpcap's jpcap.PacketReceiver, built on pcap4j: only the member this project calls. */
package jpcap;

import jpcap.packet.Packet;

public interface PacketReceiver {
	void receivePacket(Packet packet);
}
