package testframework;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Command {
	public String name = "";
	public String self = "";
	public String action = "";
	public String count = "";
	public String input_file = "";
	public String type = "";
	public long range = 0;
	public int index = 0;
	public String group = "";
	public String[] names = null;
	public String time = "";
	public String hierarchy = "";
	public boolean finished = false;
	public int count_now = 0;
	public ArrayList<String> input_range;
	
	
	/**
	 * Replaces input_range with the lines of input_file, one entry per line without line
	 * terminators. An empty file leaves the list empty, and a file that cannot be opened throws
	 * before any line is read.
	 */
	public void loadInputRange() throws Exception {
		input_range = new ArrayList<String>();
		
		FileInputStream fstream = new FileInputStream(input_file);

		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		while ((strLine = br.readLine()) != null)
			input_range.add(strLine);
		in.close();
	}
	
	/**
	 * Leaves out range, index, group, names, time and hierarchy.
	 */
	public String toString() {
		return "[name:"+name+", self:"+self+", action:"+action+", count:"+count+", " +
			"input_file:"+input_file+", type:" + type + "]";		
	}
}
