package testframework;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class InterfaceParserTest {

	@Test
	public void widgetsBecomeCommands() throws Exception {
		File xml = File.createTempFile("interface", ".xml");
		File input = File.createTempFile("input", ".txt");
		Files.write(input.toPath(), "one\ntwo\n".getBytes());
		Files.write(xml.toPath(), ("<Interface><Widget name=\"list\" type=\"ListBox\" time=\"5\"/>"
				+ "<Widget name=\"a;b;c\" group=\"true\" type=\"Button\" count=\"3\" input_file=\""
				+ input.getPath() + "\"/></Interface>").getBytes());
		InterfaceParser parser = new InterfaceParser(xml.getPath());
		ArrayList<Command> cmds = parser.parse();
		assertEquals(2, cmds.size());
		assertEquals("[name:list, self:, action:, count:, input_file:, type:ListBox]", cmds.get(0).toString());
		assertEquals("5", cmds.get(0).time);
		// a group takes its first name
		assertEquals("a", cmds.get(1).name);
		assertArrayEquals(new String[] {"a", "b", "c"}, cmds.get(1).names);
		cmds.get(1).loadInputRange();
		assertEquals(Arrays.asList("one", "two"), cmds.get(1).input_range);
		// a second parse appends again
		assertEquals(4, parser.parse().size());
	}

	@Test
	public void shippedInterfaceParses() throws Exception {
		assertEquals(3, new InterfaceParser("interface.xml").parse().size());
	}
}
