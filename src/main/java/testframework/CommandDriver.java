package testframework;

import java.util.ArrayList;

import testframework.utils.ControlUtils;

public class CommandDriver {
	private ArrayList<Command> cmd_list;
	public HtmlUnitWrapper htmlUnit;
	
	public CommandDriver(ArrayList<Command> cmd_list) {
		this.cmd_list = cmd_list;
	}
	
	/**
	 * Returns null once every command has wrapped back to 0, which means all combinations have
	 * been produced.
	 */
	public ArrayList<Command> next() throws Exception {
		boolean finished = incrementList(0);
		if (finished)
			return null;
		return cmd_list;
	}
	
	/**
	 * Steps the commands like an odometer. The last command turns fastest, and a command steps
	 * only when every later one has wrapped. Returns true when this command wraps.
	 */
	public boolean incrementList(int index) throws Exception {
		if (index == cmd_list.size())
			return true;
		Command cmd = cmd_list.get(index);
		
		ControlUtils.setRange(cmd);
		
		boolean needInc = incrementList(index+1);

		boolean result = false;
		
		// A disabled command passes the carry from later commands straight through.
		if (ControlUtils.disabled(cmd))
			return needInc;
		
		if (needInc) cmd.index++;
		
		if (cmd.index == cmd.range) {
			cmd.index = 0;
			result = true;
		}
		
		if (cmd.group.equals("true"))
			cmd.name = cmd.names[cmd.index];
		
		return result;
	}

}
