/*
 * Calls the evaluators and static helpers directly, without Hive. Each helper feeds rows into a
 * fresh Evaluator through iterate and then reads terminate. The tests cover the window bounds,
 * signed day differences, pair counting, padding and truncation, and the 16-bit encoding.
 */
package udf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

/** The rules the jobs rest on, called directly. */
public class RulesTest {

	private static String newFlag(String... rows) {
		NewFlag.Evaluator evaluator = new NewFlag.Evaluator();
		for (String row : rows) {
			// Each row holds four space-separated fields in iterate's order: firstday, basic date,
			// start and length.
			String[] f = row.split(" ");
			evaluator.iterate(f[0], f[1], f[2], f[3]);
		}
		return evaluator.terminate().toString();
	}

	@Test
	public void newFlagWindowIsInclusiveAndTheSmallestFirstdayDecides() {
		// 20131111 against 20131113 is offset 3.
		assertEquals("1", newFlag("20131111 20131113 3 1"));
		// Start 1 and length 3 cover offsets 1 to 3, so offset 3 is inside the window.
		assertEquals("1", newFlag("20131111 20131113 1 3"));
		// Start 1 and length 2 end at offset 2, so offset 3 falls outside.
		assertEquals("0", newFlag("20131111 20131113 1 2"));
		assertEquals("0", newFlag("20131111 20131113 4 1"));
		// 20131112 alone would be offset 2, which is below start 3; the result of 1 shows that the
		// earlier firstday, 20131111, decides.
		assertEquals("1", newFlag("20131112 20131113 1 1", "20131111 20131113 3 1"));
	}

	@Test
	public void getDaySubIsSignedAndZeroForUnparsableText() {
		// The result is the second date minus the first, so it is negative when the second date
		// comes earlier.
		assertEquals(-2, NewFlag.getDaySub("20131113", "20131111"));
		assertEquals(0, NewFlag.getDaySub("day one", "20131111"));
	}

	@Test
	public void getDaySubCountsWholeDaysAcrossASpringForwardChange() {
		TimeZone zone = TimeZone.getDefault();
		// The span includes a spring-forward change in this zone, so it is one hour short of two
		// whole days, yet 2 is still expected.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			assertEquals(2, NewFlag.getDaySub("20130330", "20130401"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static int filt(String... types) {
		filt.Evaluator evaluator = new filt.Evaluator();
		for (int i = 0; i < types.length; i++) {
			// The time values are distinct placeholders; only the play type matters for these
			// counts.
			evaluator.iterate("t" + i, types[i]);
		}
		return evaluator.terminate().get();
	}

	@Test
	public void filtCountsPairsOnlyAboveFive60playRows() {
		// Five 60play rows give 0, so pairs are only counted once there are more than five such
		// rows.
		assertEquals(0, filt("60play", "60play", "60play", "60play", "60play"));
		assertEquals(6, filt("60play", "60play", "60play", "60play", "60play", "60play", "60play"));
		// Seven 60play rows split into runs of 3 and 4 give 2 + 3 = 5 adjacent pairs.
		assertEquals(5, filt("60play", "60play", "60play", "playstart", "60play", "60play", "60play", "60play"));
	}

	@Test
	public void tracePadsShortStringsAndUsesTheFirst400PlacesOfLongOnes() {
		char[] longer = new char[401];
		Arrays.fill(longer, '0');
		longer[0] = '1';
		longer[400] = '1';
		trace.Evaluator evaluator = new trace.Evaluator();
		// "02" is padded to 400 places, and its second place ends up set in the result.
		evaluator.iterate("02");
		// Place 401 of this string is beyond the first 400 places, so its '1' is ignored.
		evaluator.iterate(new String(longer));
		assertEquals(HiveJobsTest.places("11"), evaluator.terminate().toString());
	}

	@Test
	public void stringHexEncodes16BitsPerCharAndDecodesBack() {
		// The text is four chars: a Latin letter, a CJK character and a surrogate pair.
		String text = "A你\uD83D\uDE00";
		int[] bits = StringHex.stringToInts(text);
		// 'A' is 65, which is 0000000001000001 with the most significant bit first.
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 }, Arrays.copyOf(bits, 16));
		assertEquals(16 * text.length(), bits.length);
		assertEquals(text, StringHex.intsToString(bits));
	}
}
