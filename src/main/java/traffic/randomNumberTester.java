package traffic;

import java.util.Random;

public class randomNumberTester {

	public static void main(String[] args) {
		testRange(0, 127);
	}

	private static void testRange(int min, int max) {
		int rep_num = 5, exp_num = 2000;
		int min_temp  = max, max_temp = min;
		
		int under16 = 0, under32 = 0, under64 = 0;
		
		Random generator = new Random();
		
		System.out.println("repitition under16(%)   under32(%)   under64");
		// For each sample size from 5 to 20, exp_num trials are run and percentages printed.
		for (rep_num = 5; rep_num <= 20; rep_num++) {
			under16 = 0;
			under32 = 0;
			under64 = 0;
			for (int i = 0; i < exp_num; i++) {
				min_temp  = max;
				max_temp = min;
				// this is a loop to generate random numbers in [min, max]
				for (int k = 0; k < rep_num; k++) {
					int rand = generator.nextInt(max - min + 1) + min;
					min_temp = Math.min(min_temp, rand);
					max_temp = Math.max(max_temp, rand);
				}
				// This is the range size minus the observed spread. For [0,127] with a spread of
				// 10..100, it gives 128-90=38. The three counts are cumulative.
				int range = (max - min + 1 - max_temp + min_temp);
				if (range <= 16)
					under16++;
				if (range <= 32)
					under32++;
				if (range <= 64)
					under64++;
			}
			System.out.println(rep_num + "          " + under16 * 100.0/exp_num + "        " + under32 * 100.0/exp_num + "       " + under64 * 100.0/exp_num);
			
		}
		
	}

}
