package traffic;

import static org.junit.Assert.*;

import org.junit.Test;

public class CalculatorTest {

	@Test
	public void traceIsReadAndGrouped() throws Exception {
		Calculator calc = new Calculator("src/test/resources/trace.txt", "10.0.0.1");
		assertEquals(3, calc.packets.size());
		Calculator.Packet first = calc.packets.get(0);
		assertEquals("10.0.0.1", first.src);
		assertEquals("10.0.0.2", first.dst);
		assertEquals(36 + 52, first.len);
		assertEquals(3908, calc.packets.get(1).len);
		// a gap over 2 s starts a new group
		assertEquals(0, calc.packets.get(1).groupID);
		assertEquals(1, calc.packets.get(2).groupID);
	}

	@Test
	public void paddingCountsStatesAndRounds() {
		Item item = new Item("A", 100, 1190, 1181, 5000, 0);
		// every size from 1181 to 1190
		assertEquals(10, item.states);
		item.updateStates(16);
		assertEquals(2, item.states);
		// capped by the elements
		Item few = new Item("Q", 3, 1300, 1100, 272, 1);
		assertEquals(3, few.states);
		// a min on a multiple counts itself
		Item onMultiple = new Item("B", 100, 1200, 1184, 5000, 2);
		onMultiple.updateStates(16);
		assertEquals(2, onMultiple.states);
		assertEquals(1024, Item.roundTo(1000, 256));
		assertEquals(1024, Item.roundTo(1024, 256));
	}

	@Test
	public void mainPrintsReductionPower() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.PrintStream old = System.out;
		System.setOut(new java.io.PrintStream(out));
		try {
			Calculator.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String[] lines = out.toString().split("\\R");
		// unpadded, the states of the 27 items: 257 + 118 + ... capped by their size ranges
		assertTrue(lines[1].matches("\\d+"));
		assertTrue(out.toString().contains("9-byte padding"));
	}
}
