package testframework.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ControlUtilsTest {

	@Test
	public void textBoxRangeAndValues() {
		assertEquals(26, ControlUtils.getTextBoxRange(1));
		assertEquals(702, ControlUtils.getTextBoxRange(2));
		assertEquals("", ControlUtils.getTextBoxValue(0));
		assertEquals("A", ControlUtils.getTextBoxValue(1));
		assertEquals("Z", ControlUtils.getTextBoxValue(26));
		assertEquals("AA", ControlUtils.getTextBoxValue(27));
		assertEquals("ZZZ", ControlUtils.getTextBoxValue(ControlUtils.getTextBoxRange(3)));
	}

	@Test
	public void controlTreeParents() {
		ControlTree tree = new ControlTree();
		assertTrue(tree.isChild(26));
		assertFalse(tree.isChild(27));
		tree.add(1);
		assertTrue(tree.isChild(27));
	}
}
