package testframework;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

import testframework.utils.ControlUtils;

public class CommandDriverTest {

	static Command command(String name, String type, String count) {
		Command cmd = new Command();
		cmd.name = name;
		cmd.type = type;
		cmd.count = count;
		return cmd;
	}

	@After
	public void resetLocator() {
		ResourceLocator.method = "GWTID";
	}

	@Test
	public void combinationsAreSteppedOverThePage() throws Exception {
		HtmlUnitWrapper htmlUnit = new HtmlUnitWrapper();
		htmlUnit.navigateTo(LocalSite.start());
		ControlUtils.htmlUnit = htmlUnit;
		ArrayList<Command> cmds = new ArrayList<Command>();
		cmds.add(command("list", "ListBox", ""));
		cmds.add(command("text", "TextBox", "1"));
		cmds.add(command("missing", "Button", "1"));
		CommandDriver driver = new CommandDriver(cmds);

		// the odometer starts one step past all zeros; the missing control passes the carry on
		int steps = 0;
		while (driver.next() != null) {
			htmlUnit.setListOption("list", cmds.get(0).index);
			htmlUnit.setText("text", ControlUtils.getTextBoxValue(cmds.get(1).index + 1));
			steps++;
		}
		assertEquals(3 * 26 - 1, steps);
		assertEquals(3, cmds.get(0).range);
		assertEquals(0, cmds.get(2).range);
		assertTrue(ControlUtils.disabled(cmds.get(2)));
		// the text for index i is getTextBoxValue(i + 1), so the last of 26 is "Z"
		assertEquals("Z", htmlUnit.getInputValue("text"));
		assertEquals("Blue", htmlUnit.getListOption("list", 2));
		htmlUnit.clickButton("send");
	}

	@Test
	public void groupNamesFollowTheIndex() throws Exception {
		HtmlUnitWrapper htmlUnit = new HtmlUnitWrapper();
		htmlUnit.navigateTo(LocalSite.start());
		ControlUtils.htmlUnit = htmlUnit;
		Command group = command("list;send", "Button", "2");
		group.group = "true";
		group.names = group.name.split(";");
		group.name = group.names[0];
		ArrayList<Command> cmds = new ArrayList<Command>();
		cmds.add(group);
		CommandDriver driver = new CommandDriver(cmds);
		assertNotNull(driver.next());
		assertEquals("send", group.name);
		assertNull(driver.next());
		assertEquals("list", group.name);
	}

	@Test
	public void controlsAreLocatedByIdAndXPath() throws Exception {
		HtmlUnitWrapper htmlUnit = new HtmlUnitWrapper();
		htmlUnit.navigateTo(LocalSite.start());
		ResourceLocator.method = "xpath";
		assertTrue(htmlUnit.getControlExist("/html/body/table/tbody/tr[2]/td/input"));
		assertFalse(htmlUnit.getControlExist("/html/body/form"));
		ResourceLocator.method = "id";
		assertEquals("Search", htmlUnit.getInputValue("gwt-text"));
		assertEquals(2, htmlUnit.getTableSize("gwt-table"));
		ResourceLocator.method = "other";
		assertFalse(htmlUnit.getControlExist("gwt-text"));
	}
}
