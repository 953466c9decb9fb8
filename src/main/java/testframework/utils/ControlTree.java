package testframework.utils;

import java.util.HashSet;

/**
 * Index i has parent (i-1)/26, so 1..26 hang under the root 0 and 27 hangs under 1.
 */
public class  ControlTree {

	private HashSet<Integer> tree = new HashSet<Integer>();
	public ControlTree(){
		tree.add(0);
	}
	
	public void add(int index){
		tree.add(index);
	}
	
	public boolean isChild(int index){
		int parent = (index -1) /26;
		if (tree.contains(parent))
			return true;
		else 
			return false;
	}
		
}
