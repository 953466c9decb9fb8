package testframework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

// Input: Array of result each end-to-end test
// Classify the data into clusters/elements based on their value
// Calculate the information quantity 
public class InfoQuantifier {
	/**
	 * log2 of the number of distinct values. For example, 4 distinct values give 2 bits. Empty
	 * data gives log(0), which is negative infinity.
	 */
	public static double get_entropy(ArrayList<String> data) {
		int size = get_clusters(data).size();
		return Math.log(size)/Math.log(2);
	}
	
	public static HashSet<String> get_clusters(ArrayList<String> data) {
		int i = 0;
		HashSet<String> clusters = new HashSet<String>();
		for (i=0;i<data.size(); i++) {
			clusters.add(data.get(i));
		}
		
		return clusters;
	}
	/**
	 * Counts each value's occurrences. For example, [a,b,a] gives a=2 and b=1.
	 */
	public static HashMap<String, Integer> get_piles(ArrayList<String> data) {
		HashMap<String, Integer> map = new HashMap<String, Integer>(); 
		int i = 0, v;
		String key;
		for(i=0; i<data.size(); i++) {
			key = data.get(i);
			if (map.containsKey(data.get(i))) {
				v = map.get(key);
				map.put(key, v+1);
			}
			else
				map.put(key, 1);
		}
		return map;
	}
	
	/**
	 * Sum over values of (count/n)*log2(count). For example, [a,a,b,b] gives 0.5*1 + 0.5*1 = 1.
	 * Empty data gives 0.
	 */
	public static double get_cond_entropy(ArrayList<String> data) {
		double data_size = data.size();
        double pile_size = 0;
        double result = 0;
        HashMap<String, Integer> map = get_piles(data);
        Set<String> keys = map.keySet();
        for (String key:keys) {
        	pile_size = map.get(key);
        	result += (pile_size/data_size) * (Math.log(pile_size)/Math.log(2));
        }
        return result;
	}
	
	// traffic is in the form <1233>5<1234>6<1000>
	public static String roundto(String traffic, int base) {
		// Rounds every number up to a multiple of base and keeps the brackets. With base 100,
		// "<1233>5" becomes "<1300>100". Any character other than '<' or '>' is treated as a
		// digit, so parseInt throws on anything else.
		int i = 0;
		String result = "";
		char c = 0;
		String num_str = "";
		int num = 0, m = 0;
		
		
		for (i=0; i<traffic.length(); i++) {
			c = traffic.charAt(i);
			if (c == '<' || c == '>') {
				if (!num_str.equals("")) {
					num = Integer.parseInt(num_str);
					m = (int)Math.ceil((double)num/base)*base;
					result = result + String.valueOf(m);
					num_str = "";
				}
				result = result + c;
			}
			else {
				num_str += c; 
			}
		}
		
		// Flushes the number that follows the last bracket.
		if (!num_str.equals("")) {
			num = Integer.parseInt(num_str);
			m = (int)Math.ceil((double)num/base)*base;
			result = result + String.valueOf(m);
			num_str = "";
		}
		
		return result;
	}
	/**
	 * Trims and rounds each entry in place. Entries equal to "null" are kept as they are.
	 */
	public static void round_results(ArrayList<String> data, int base) {
		for (int i=0; i<data.size(); i++) {
			String traffic = data.get(i).trim();
			if (!traffic.equals("null"))
				traffic = roundto(traffic, base);
			data.set(i, traffic);
		}
	}

	
}
