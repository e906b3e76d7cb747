/*
 * Captures what each class's main prints when given no arguments and compares it with the expected
 * lines. printed swaps System.out for a UTF-8 buffer, runs main, and then splits the captured text
 * into lines.
 */
package udf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/** The worked example that each class's main prints. */
public class MainsTest {

	private interface Main {
		void run(String[] args) throws Exception;
	}

	private static String[] printed(Main main) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			main.run(new String[0]);
		} finally {
			// Restored in finally, so a main that throws still leaves later output going to the
			// console.
			System.setOut(console);
		}
		// Both "\n" and "\r\n" endings are split, and a trailing line break adds no empty element.
		return out.toString("UTF-8").split("\r?\n");
	}

	@Test
	public void mainsPrintTheirExamples() throws Exception {
		assertEquals(Arrays.asList("北京:10_难京:11_张三:1"), Arrays.asList(printed(Link::main)));
		assertEquals(Arrays.asList("20130121\t20131113\t1\t3", "20131111\t20131113\t1\t3", "20131901\t20131113\t1\t3",
				"20130121", "20131113", "297", "0", "1"), Arrays.asList(printed(NewFlag::main)));
		assertEquals(Arrays.asList("11011"), Arrays.asList(printed(trace::main)));

		String[] filt = printed(udf.filt::main);
		String[] rows = Arrays.copyOf(filt, 13);
		Arrays.sort(rows);
		assertEquals(Arrays.asList(rows), Arrays.asList(filt).subList(0, 13));
		assertEquals("2013-11-11 14:00:001\t60play", filt[0]);
		assertEquals("check:3", filt[13]);

		String[] hex = printed(StringHex::main);
		// The input is taken from the output itself, so the check does not depend on which sample
		// text main encodes.
		String input = hex[0].substring("Input  String: ".length());
		// Stripping every non-digit turns "[0, 1]" into "01", which is how the encoded line is
		// expected to look.
		assertEquals(Arrays.toString(StringHex.stringToInts(input)).replaceAll("\\D", ""),
				hex[1].substring("Encode arrays: ".length()));
		assertEquals("Decode String: " + input, hex[2]);
	}
}
