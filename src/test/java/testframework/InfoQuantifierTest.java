package testframework;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class InfoQuantifierTest {

	static ArrayList<String> list(String... s) {
		return new ArrayList<String>(Arrays.asList(s));
	}

	@Test
	public void entropyOfTrafficResults() {
		ArrayList<String> data = list("<100>200", "<100>300", "<100>200", "<150>200");
		assertEquals(3, InfoQuantifier.get_clusters(data).size());
		assertEquals(Integer.valueOf(2), InfoQuantifier.get_piles(data).get("<100>200"));
		assertEquals(Math.log(3) / Math.log(2), InfoQuantifier.get_entropy(data), 1e-9);
		// two of four in one pile: 0.5 * log2(2)
		assertEquals(0.5, InfoQuantifier.get_cond_entropy(data), 1e-9);
		assertEquals(0, InfoQuantifier.get_cond_entropy(list()), 0);
		assertEquals(Double.NEGATIVE_INFINITY, InfoQuantifier.get_entropy(list()), 0);
	}

	@Test
	public void roundingMergesNearSizes() {
		assertEquals("<1300>100<1300>", InfoQuantifier.roundto("<1233>5<1234>", 100));
		assertEquals("<1200", InfoQuantifier.roundto("<1200", 100));
		ArrayList<String> data = list(" <101>5 ", "null", "<150>99");
		InfoQuantifier.round_results(data, 100);
		assertEquals(list("<200>100", "null", "<200>100"), data);
		assertEquals(0, InfoQuantifier.get_entropy(list(data.get(0), data.get(2))), 0);
	}
}
