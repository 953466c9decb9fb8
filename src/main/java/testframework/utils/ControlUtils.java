package testframework.utils;

import testframework.Command;
import testframework.HtmlUnitWrapper;

public class ControlUtils {

	public static HtmlUnitWrapper htmlUnit;

	/**
	 *  get the numerical range by character count
	 * @param count
	 */
	public static int getTextBoxRange(int count){
		// Counts every string of 1..count letters: count 1 gives 26, count 2 gives 702. Past count
		// 5, 26^(count+1) is too big for an int and the cast caps it at Integer.MAX_VALUE.
		return 	(int)(Math.pow(26,  count + 1) - 1) / 25 - 1;
	}

	/**
	 * converts the index of a TextBox to the correct string
	 * @param index
	 */
	public static String getTextBoxValue(int index){

		int n=0;
		char c = 0;
		String str = "";
		int reminder = index;

		// Base 26 with no zero digit: 1 is "A", 26 is "Z", 27 is "AA" and 702 is "ZZ". An index of
		// 0 or less yields "".
		while (reminder > 0) {
			n = (reminder-1) % 26;
			reminder = (reminder-1) / 26;
			c = (char)(n + 65);  // A-Z
			str = c + str;
		}
		return str;
	}


	/***
	 * this method returns true if the control of the command does not exist or is disabled
	 * @param cmd the command whose control is checked
	 * @throws Exception 
	 */
	public static boolean disabled(Command cmd) throws Exception{

		// A missing control counts as disabled. Only list boxes are asked for a disabled state.
		if(!htmlUnit.getControlExist(cmd.name))
			return true;

		if(cmd.type.equals("ListBox")){
			if(htmlUnit.getlistDisabled(cmd.name)){
				return true;
			}
		}
		return false;
	}


	/**
	 * set the range of that particular item
	 * @param cmd the command whose range is set
	 * @throws Exception 
	 */
	public static void setRange(Command cmd) throws Exception{

		// A range of 0 marks a missing control.
		if(!htmlUnit.getControlExist(cmd.name)){
			cmd.range = 0;
			return;
		}

		if(cmd.type.equals("ListBox")){
			cmd.range = htmlUnit.getListSize(cmd.name); 

		}else if (cmd.type.equals("TextBox")){
			// For text boxes, count is a character count. Every type but ListBox and Table must
			// hold a plain integer in count, or parseInt throws NumberFormatException.
			cmd.range = getTextBoxRange(Integer.parseInt(cmd.count));

		}else if (cmd.type.equals("Table")){
			
			cmd.range = htmlUnit.getTableSize(cmd.name);
		}
		else
			cmd.range = Integer.parseInt(cmd.count);
	} 


	public static void main(String[] args) {

		// Prints "ZZZ", the last value of a three-character box.
		System.out.println(ControlUtils.getTextBoxValue(ControlUtils.getTextBoxRange(3)));


	}
}
