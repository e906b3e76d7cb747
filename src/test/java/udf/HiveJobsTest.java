/*
 * Runs each user-defined function through real HiveQL in one in-process Hive session that
 * startHive opens once for the whole class. Each test registers its function as a temporary
 * function, creates its own tab-delimited table, loads a local TSV file and groups by key; rows
 * then returns the output lines of the final SELECT. All tests share the static driver and
 * session, and each uses a different table name.
 */
package udf;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.DriverFactory;
import org.apache.hadoop.hive.ql.IDriver;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each function called from HiveQL as a Hive user calls it, in one in-process Hive session
 * (example/hive-site.xml: in-memory Derby metastore, local MapReduce).
 */
public class HiveJobsTest {
	/**
	 * Set once in startHive before any test runs, then reused by every test.
	 */
	private static IDriver hive;

	@BeforeClass
	public static void startHive() {
		HiveConf conf = new HiveConf(SessionState.class);
		// The session is started on the test thread before the driver is built, so the driver runs
		// its statements inside it.
		SessionState.start(conf);
		hive = DriverFactory.newDriver(conf);
	}

	/** Runs the statements in order and returns the rows of the last one. */
	private static List<String> rows(String... statements) throws Exception {
		// Only the last statement is expected to produce rows; the return value of run is not
		// checked here.
		for (String statement : statements) {
			hive.run(statement);
		}
		List<String> rows = new ArrayList<String>();
		// getResults fills the list with one string per row of the last statement, with columns
		// separated by a tab.
		hive.getResults(rows);
		return rows;
	}

	@Test
	public void linkJoinsSortedPairsAndDropsNulls() throws Exception {
		// Each expected row is the key, a tab, then the function's result as Hive prints it, with
		// NULL for a null result.
		assertEquals(Arrays.asList("u1\ta:1_b:2", "u2\td:4", "u3\tNULL"), rows(
				"CREATE TEMPORARY FUNCTION link AS 'udf.Link'",
				"CREATE TABLE pv (uid STRING, city STRING, pv STRING) ROW FORMAT DELIMITED FIELDS TERMINATED BY '\\t'",
				"LOAD DATA LOCAL INPATH 'src/test/resources/link.tsv' OVERWRITE INTO TABLE pv",
				"SELECT uid, link(city, pv) FROM pv GROUP BY uid"));
	}

	@Test
	public void newFlagTellsWhetherTheFirstDayFallsInTheWindow() throws Exception {
		assertEquals(Arrays.asList("g1\t1", "g2\t0", "g3\tNULL"), rows(
				"CREATE TEMPORARY FUNCTION newflag AS 'udf.NewFlag'",
				"CREATE TABLE visits (k STRING, firstday STRING, basic_date STRING, `start` STRING, length STRING)"
						+ " ROW FORMAT DELIMITED FIELDS TERMINATED BY '\\t'",
				"LOAD DATA LOCAL INPATH 'src/test/resources/newflag.tsv' OVERWRITE INTO TABLE visits",
				"SELECT k, newflag(firstday, basic_date, `start`, length) FROM visits GROUP BY k"));
	}

	@Test
	public void filtCountsAdjacent60playPairs() throws Exception {
		assertEquals(Arrays.asList("g1\t5", "g2\t0"), rows(
				"CREATE TEMPORARY FUNCTION filt AS 'udf.filt'",
				"CREATE TABLE plays (k STRING, `time` STRING, playType STRING) ROW FORMAT DELIMITED FIELDS TERMINATED BY '\\t'",
				"LOAD DATA LOCAL INPATH 'src/test/resources/filt.tsv' OVERWRITE INTO TABLE plays",
				"SELECT k, filt(`time`, playType) FROM plays GROUP BY k"));
	}

	@Test
	public void traceOrsTheDigitStrings() throws Exception {
		// trace always yields 400 places, so the expected values are built with places rather than
		// written out.
		assertEquals(Arrays.asList("g1\t" + places("111"), "g2\t" + places("0001")), rows(
				"CREATE TEMPORARY FUNCTION trace AS 'udf.trace'",
				"CREATE TABLE days (k STRING, past_days STRING) ROW FORMAT DELIMITED FIELDS TERMINATED BY '\\t'",
				"LOAD DATA LOCAL INPATH 'src/test/resources/trace.tsv' OVERWRITE INTO TABLE days",
				"SELECT k, trace(past_days) FROM days GROUP BY k"));
	}

	/** trace's result: the given leading places, then '0' up to 400 places. */
	static String places(String leading) {
		// Example: places("0001") gives "0001" followed by 396 '0' characters.
		char[] places = new char[400];
		Arrays.fill(places, '0');
		// getChars overwrites the start of the array, so leading must be at most 400 characters
		// long.
		leading.getChars(0, leading.length(), places, 0);
		return new String(places);
	}
}
