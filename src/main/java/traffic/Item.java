package traffic;

public class Item {

	String name;
	int elements;
	int size;
	int maxSize;
	int minSize;
	int states;
	int groupID;
	
	public Item(String name, int elements, int maxSize, int minSize, int size, int groupID){
		this.name = name;
		this.elements = elements;
		this.size = size;
		this.maxSize = maxSize;
		this.minSize = minSize;
		this.groupID = groupID;
		// states must start nonzero, because merging skips items whose states is 0.
		updateStates(1);
		
	}
	
	/**
	 * Counts the distinct padded sizes from minSize to maxSize, capped by elements. add_max rounds
	 * max up and add_min rounds min down. For min 1181, max 1190 and roundTo 16: (9+10+13)/16 = 2,
	 * the sizes 1184 and 1200. A min already on a multiple is a size itself, which adds one.
	 */
	public void updateStates(int roundTo){
		
		if(this.groupID == -1)
			return;
		
		int mod_max = this.maxSize % roundTo;
		int mod_min = this.minSize % roundTo;
		int add_max = 0, add_min = 0;
		if(mod_max > 0)
			add_max = roundTo - mod_max;
		if(mod_min > 0)
			add_min = mod_min;
		
		this.states = (this.maxSize - this.minSize + add_max + add_min)/roundTo;
		
		if(mod_min == 0)
			this.states++;
		
		if(this.states > this.elements)
			this.states = this.elements;		
	}
	
	
	/**
	 * Rounds up to a multiple of roundTo, so 1000 with 256 gives 1024. Exact multiples are
	 * returned unchanged.
	 */
	public static int roundTo(int size, int roundTo){
		
		int m = size % roundTo;
		
		if(m == 0)
			return size;
		
		return size + (roundTo - m);
	}

}
