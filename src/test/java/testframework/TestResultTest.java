package testframework;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class TestResultTest {

	@After
	public void clear() {
		TestResult.clear();
	}

	@Test
	public void trafficIsRecordedUnderTheCurrentKey() {
		TestResult.changeKey("Input1");
		TestResult.updateEntry("<80>90");
		TestResult.updateEntry("<34");
		assertEquals("<80>90<34", TestResult.getResult());
		assertFalse(TestResult.isEntryEmpty("Input1"));
	}

	@Test
	public void emptyAndReusedKeys() {
		assertEquals("null", TestResult.getResult());
		TestResult.changeKey("A");
		TestResult.changeKey("B");
		TestResult.updateEntry(">5");
		assertTrue(TestResult.isEntryEmpty("A"));
		TestResult.removeEmptyEntries();
		assertEquals(">5", TestResult.getResult());
		// a reused key drops what it held
		TestResult.changeKey("B");
		assertEquals("null", TestResult.getResult());
	}
}
