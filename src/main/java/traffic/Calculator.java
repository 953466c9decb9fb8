package traffic;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class Calculator {

	/**
	 * The pattern is 12-hour and has no date, so parsed times fall on the epoch day and only their
	 * differences matter. This one formatter is shared by every instance.
	 */
	public static final DateFormat df = new SimpleDateFormat("hh:mm:ss.SSS");
	
	/**
	 * One captured line holds its time, source, destination and summed length. groupID ties it to
	 * a burst.
	 */
	public class Packet{
		int groupID;
		long time;
		String src;
		String dst;
		int len;
		
		public String toString(){
			return groupID + " - " + df.format(time) + " " + src + "->" + dst + "/" + len;
		}
	}
	
	
	/**
	 * A gap of more than 2 s between consecutive packets starts a new group.
	 */
	private static final long MAX_INTERVAL = 2000;
	
	Vector<Packet> packets = new Vector<Packet>();

	private String srcIP = "";
	
	/**
	 * Each line that is not blank and does not start with '#' holds a time token, a "src->dst(..."
	 * token, and a token of "/len;" fields whose lengths are summed. For example, "a/100;b/40;"
	 * gives 140. Each '/' needs a later ';' and the second token needs "->" and "(", or substring
	 * throws.
	 */
	public Calculator(String fileName, String srcIP) throws NumberFormatException, IOException, ParseException{
		
	    FileInputStream fstream = new FileInputStream(fileName);
	    DataInputStream in = new DataInputStream(fstream);
	    BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    String strLine;
	    int k ;
	    this.srcIP = srcIP;

	    long priorTime = 0;
	    int groupID = 0;
	    while ((strLine = br.readLine()) != null) {
	    	strLine = strLine.trim();
	    	if(strLine.isEmpty() || strLine.charAt(0) == '#')
	    		continue;
            StringTokenizer st = new StringTokenizer(strLine );
            k = 0;

            Packet packet = new Packet();
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
               
                if(k == 0){
                	packet.time = df.parse(token).getTime();
                }
                else if (k == 1){
                	
                	int index = token.indexOf("->");
                	packet.src = token.substring(0, index);
                	packet.dst = token.substring(index+2, token.indexOf("("));
                }
                else if (k == 2){
                	int fromIndex = 0, endIndex = 0;
                	while(true){
                		fromIndex = token.indexOf("/",fromIndex);
                		if(fromIndex < 0)
                			break;
                		endIndex = token.indexOf(";", fromIndex);
                		packet.len += Integer.valueOf(token.substring(fromIndex+1, endIndex));
                		fromIndex = endIndex;
                	}
                }
                k++;
	    	}
            
            packets.add(packet);
            
            // A priorTime of 0 means no packet has been seen yet.
            if(priorTime == 0)
            	priorTime = packet.time;
            else{
	            // Using abs makes a backward jump in time split the group too.
	            if(Math.abs(packet.time - priorTime) > MAX_INTERVAL){
	            	groupID++;
	            	System.out.println();
	            }
	            priorTime = packet.time;
            }
            packet.groupID = groupID;
            System.out.println(packet.toString());
	    }
	}
	
	public static void main( String [] args ) throws Exception {
		// The Item arguments are name, elements, maxSize, minSize, size and groupID.
		Vector<Item> items = new Vector<Item>();
		
		items.add(new Item("A", 257, 1292, 1190, 5856, 0));
		items.add(new Item("B", 139, 1300, 1183, 3818, 1));
		items.add(new Item("C", 251, 1298, 1181, 5855, 2));
		items.add(new Item("D", 118, 1305, 1185, 2839, 3));
		items.add(new Item("E", 120, 1302, 1183, 2821, 4));
		items.add(new Item("F", 83, 1287, 1187, 2049, 5));
		items.add(new Item("G", 93, 1304, 1182, 2225, 6));
		items.add(new Item("H", 189, 1325, 1185, 4248, 7));
		items.add(new Item("I", 91, 1308, 1184, 2340, 8));
		items.add(new Item("J", 9, 1301, 1189, 435, 9));
		items.add(new Item("K", 26, 1291, 1181, 700, 10));
		items.add(new Item("L", 112, 1300, 1185, 2689, 11));
		items.add(new Item("M", 169, 1306, 1187, 3950, 12));
		items.add(new Item("N", 81, 1304, 1181, 2141, 13));
		items.add(new Item("O", 63, 1300, 1187, 1715, 14));
		items.add(new Item("P", 268, 1315, 1185, 6120, 15));
		items.add(new Item("Q", 3, 1286, 1189, 272, 16));
		items.add(new Item("R", 91, 1308, 1183, 2381, 17));
		items.add(new Item("S", 228, 1329, 1184, 5158, 18));
		items.add(new Item("T", 142, 1304, 1180, 3288, 19));
		items.add(new Item("U", 42, 1299, 1185, 1152, 20));
		items.add(new Item("V", 63, 1294, 1183, 1647, 21));
		items.add(new Item("W", 21, 1303, 1182, 730, 22));
		items.add(new Item("X", 3, 1287, 1185, 268, 23));
		items.add(new Item("Y", 5, 1269, 1188, 297, 24));
		items.add(new Item("Z", 2, 1291, 1270, 260, 25));
		items.add(new Item("0...9", 1, 1291, 1291, 226, 26));
		
		
		int reductPower = reductionPowerOfPaddingForHierarchicalClicks(items, 1);
		System.out.println(reductPower);
		
		// Rounds to 16..512 bytes. The same items are reused, so merges from earlier rounds carry
		// into later ones.
		for(int i=4; i<=9; i++){
			int k = (int)Math.pow(2, i);
			System.out.println(i+"-byte padding");
			reductPower = reductionPowerOfPaddingForHierarchicalClicks(items, k);
			System.out.println(reductPower);
			System.out.println();
		}
	}
	
	
	/**
	 * the more state hiding it is, the smaller delta is 
	 * @throws Exception
	 */
	private double stateHidingCost() throws Exception{

		int reqSizeMax = requestMaxLen();
		int resSizeMax = responseMaxLen();
		int reqNumMax = requestMaxNum();
		int resNumMax = responseMaxNum();
		int intMax = interactionMaxNum();
		// There must be at least one packet. Group IDs run from 0 up, so the last ID plus one is
		// the number of groups.
		int numOfGroup = packets.get(packets.size()-1).groupID + 1;
		int ttlSize = totalSize();
		
		System.out.println("reqSizeMax=" + reqSizeMax + ",resSizeMax=" + resSizeMax + "," +
				"reqNumMax=" + reqNumMax + ",resNumMax=" + resNumMax + ",intMax=" + intMax +
				",numOfGroup=" + numOfGroup + ",ttlSize=" + ttlSize);
		
		// This is the size if every group were padded to the worst case: intMax interactions, each
		// with reqNumMax max-size requests and resNumMax max-size responses. The result is the
		// overhead relative to the real total, so 300 against 100 gives 2.0.
		int fnlSize = (reqSizeMax * reqNumMax + resSizeMax * resNumMax)*intMax*numOfGroup;
		return (fnlSize - ttlSize) * 1.0 /ttlSize;
	} 
	
	/**
	 * Sums states over the items that survive merging. Merged-away items add 0.
	 */
	private static int reductionPowerOfPaddingForHierarchicalClicks(Vector<Item> items, int roundTo){
		
		mergeItemsOfPaddingForHierarchicalClicks(items, roundTo);
		int reductPower = 0;
		Enumeration<Item> enumm = items.elements();
		while(enumm.hasMoreElements()){
			Item item = enumm.nextElement();
			item.updateStates(roundTo);
			System.out.print(item.states + " ");
			reductPower += item.states;
		}
		System.out.println();
		
		return reductPower;
		
	}
	
	
	/**
	 * Item i absorbs every item k whose size pads to the same value. Both take the smaller
	 * groupID, then k is marked with groupID -1 and states 0. Padded sizes are fixed before any
	 * merging.
	 */
	private static void mergeItemsOfPaddingForHierarchicalClicks(Vector<Item> items, int roundTo){
	
		int[] paddedSizes = new int[items.size()];
		
		int i = 0;
		Enumeration<Item> enumm = items.elements();
		while(enumm.hasMoreElements()){
			Item item = enumm.nextElement();
			if(item.groupID == -1){
				paddedSizes[i++] = -1;
				continue;
			}
			
			paddedSizes[i++] = Item.roundTo(item.size, roundTo);
		}
		
		for(i=0; i<paddedSizes.length; i++){
			for(int k=0; k<paddedSizes.length; k++){
				
				Item item1 = items.get(i);
				Item item2 = items.get(k);

				// An absorbed outer item takes no further part.
				if(item1.groupID == -1)
					break;
				
				if(item2.groupID == -1 ||  i == k)
					continue;
				
				if(paddedSizes[i] ==  paddedSizes[k]){
					// Items whose states is already 0 are never merged.
					if(item1.states != 0 && item2.states != 0){
						
						int newGroupID = Math.min(item1.groupID, item2.groupID);
						item1.groupID = newGroupID;
						item2.groupID = newGroupID;
						item1.elements += item2.elements;
						item1.maxSize = Math.max(item1.maxSize, item2.maxSize);
						item1.minSize = Math.min(item1.minSize, item2.minSize);
						item1.updateStates(roundTo);
						
						item2.states = 0;
						item2.groupID = -1;
					}
				}
			}
			
		}

	}
	
	private int totalSize(){
		int size = 0;
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			size += pkt.len;
		}
		return size;
	}

	// largest number of request-then-response interactions within one group
	private int interactionMaxNum(){
		// num is -1 when the group has no request yet, 0 after a request, and 1 once that
		// request's response is counted, so later responses count nothing.
		int maxNum = 0, num = -1, priorGroup=-1, numOfInts = 0;
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			
			if(priorGroup < 0)
				priorGroup = pkt.groupID;
			else if(priorGroup != pkt.groupID){
				num = -1;
				
				if(maxNum < numOfInts)
					maxNum = numOfInts;
				
				numOfInts = 0;
				priorGroup = pkt.groupID;
			}
			
			if(pkt.src.compareTo(srcIP) == 0)
				num = 0;
			else{
				if(num == 0){
					num = 1;
					numOfInts++;
				}
			}
		}
		
		 
		if(maxNum < numOfInts)
			maxNum = numOfInts;
		
		return maxNum;
	}
	
	/**
	 * Finds the longest run of consecutive packets sent to srcIP. A run is recorded only when a
	 * packet that is not a response ends it, and a group change resets the count.
	 */
	private int responseMaxNum(){
		int maxNum = 0, num = 0, priorGroup = -1;
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			
			if(priorGroup < 0)
				priorGroup = pkt.groupID;
			else if(priorGroup != pkt.groupID){
				num = 0;
				priorGroup = pkt.groupID;
			}
			
			if(pkt.dst.compareTo(srcIP) == 0)
				num++;
			else{
				if(maxNum < num)
					maxNum = num;
					
				num = 0;
			}
		}
		
		return maxNum;
	}



	/**
	 * Finds the longest run of consecutive packets sent from srcIP, with the same rules as
	 * responseMaxNum.
	 */
	private int requestMaxNum(){
		int maxNum = 0, num = 0, priorGroup = -1;
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			
			if(priorGroup < 0)
				priorGroup = pkt.groupID;
			else if(priorGroup != pkt.groupID){
				num = 0;
				priorGroup = pkt.groupID;
			}
			
			if(pkt.src.compareTo(srcIP) == 0)
				num++;
			else{
				if(maxNum < num)
					maxNum = num;
					
				num = 0;
			}
		}
		
		return maxNum;
	}
	
	/**
	 * Prints one line per group: its ID, then "+" for each request and "-" for each response. A
	 * packet that touches srcIP neither way throws.
	 */
	private void packetNumberForEachGroup() throws Exception{
		int groupID = -1;
		String str = "";
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			
			if(groupID < 0){
				groupID = pkt.groupID;
				str += groupID + " ";
			}
			
			if(groupID != pkt.groupID){
				System.out.println(str);
				groupID = pkt.groupID;
				str = groupID + " ";
				
			}
			
			if(pkt.src.compareTo(srcIP) == 0)
				str += "+";
			else if(pkt.dst.compareTo(srcIP) == 0)
				str += "-";
			else
				throw new Exception("the packet is neither request nor response. " + pkt.toString());
		}
		
		System.out.println(str);
	}
	
	private static String convertToPercentage(double value){
		// Truncates to one decimal place, so 0.12345 gives "12.3%".
		return (int)(value * 1000) * 1.0 / 10 + "%";
	}
	
	
	/**
	 * Pads each request up to the largest request and each response up to the largest response. A
	 * 300-byte packet with a max of 1000 costs 700. Returns the padding as a fraction of real
	 * bytes.
	 */
	private double perfectPaddingCost() throws Exception{
		
		int reqMax = requestMaxLen();
		int resMax = responseMaxLen();
		
		int cost = 0, totalLen = 0;
		
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			
			int costPerPkt = 0;
			if(pkt.src.compareTo(srcIP) == 0)
				costPerPkt = roundPadding(pkt, reqMax);
			else if(pkt.dst.compareTo(srcIP) == 0)
				costPerPkt = roundPadding(pkt, resMax);
			else
				throw new Exception("the packet is neither request nor response. " + pkt.toString());
			
			cost += costPerPkt;
			totalLen  += pkt.len;
		}
		
		
		System.out.println("reqMax=" + reqMax + ",resMax=" + resMax);
		return cost * 1.0 / totalLen;
	}
	
	private int responseMaxLen(){
		int maxLen = 0;
		
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			if(pkt.dst.compareTo(srcIP) == 0)
				maxLen = maxLen <= pkt.len? pkt.len: maxLen;
		}
			
		return maxLen;
	}


	private int requestMaxLen(){
		int maxLen = 0;
		
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			if(pkt.src.compareTo(srcIP) == 0)
				maxLen = maxLen <= pkt.len? pkt.len: maxLen;
		}
			
		return maxLen;
	}

	
	/**
	 * Returns the padding to the next multiple of roundTo as a fraction of real bytes.
	 */
	private double roundPaddingCost(int roundTo){
		int cost = 0, totalLen = 0;
		
		Enumeration<Packet> enumm = packets.elements();
		while(enumm.hasMoreElements()){
			Packet pkt = enumm.nextElement();
			
			int costPerPkt = roundPadding(pkt, roundTo);
			
			cost += costPerPkt;
			totalLen  += pkt.len;
		}
		
		return cost * 1.0 / totalLen;
	}
	
	private int roundPadding(Packet pkt, int roundTo){
		
		// For 1000 bytes and roundTo 256, 1000 % 256 = 232, so 24 bytes pad it to 1024. A roundTo
		// of 0 throws ArithmeticException.
		int mod = pkt.len % roundTo;
		if(mod == 0)
			return 0;
	
		return roundTo - mod;
	}

}
