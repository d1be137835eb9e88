/*
 * Drives GraphWalker.main as a console: it swaps System.in for one input line and captures
 * System.out. The test checks the answers to help, lookups by node id, by MusicBrainz id with a
 * type suffix and by name, ambiguous and unknown input, the four path commands and q. The import
 * must run before the first lookup.
 */
package dfki.km.simrec.explanation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dfki.km.simrec.musicbrainz.MusicBrainzDB2GraphTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The GraphWalker console, fed on System.in, on the imported sample store.
 */
public class GraphWalkerTest
{
	/**
	 * Runs the console on one input line and returns what it prints after its help text.
	 */
	static String answerTo(String strInput) throws Exception
	{
		// Saved so the real streams come back in finally, even if main throws.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// The trailing newline ends the input line.
			System.setIn(new ByteArrayInputStream((strInput + "\n").getBytes("UTF-8")));
			System.setOut(new PrintStream(baos, true, "UTF-8"));
			GraphWalker.main(new String[0]);
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}
		String strOutput = baos.toString("UTF-8");
		// If the output has no newline, indexOf gives -1 and the whole output is returned.
		return strOutput.substring(strOutput.indexOf('\n') + 1);
	}

	static String id(String strName, String strNodeType)
	{
		return GraphWalker.m_explanationTool.getNodeIds4Name(strName, strNodeType).iterator().next().toString();
	}

	@Test
	public void consoleAnswersEachCommand() throws Throwable
	{
		// Fills a fresh store before any lookup through GraphWalker.m_explanationTool.
		MusicBrainzDB2GraphTest.importSampleStore();
		String strEmilie = id("emilie autumn", "artist"), strOrdo = id("ordo rosarius equilibrio", "artist");

		assertTrue(answerTo("help").startsWith("Show this help text"));
		String strEmilieNode = "Emilie Autumn(artist,mb 100,n " + strEmilie + ")\n";
		assertEquals(strEmilieNode, answerTo("look " + strEmilie));
		// A MusicBrainz id with the suffix a finds the same artist as its node id.
		assertEquals(strEmilieNode, answerTo("look 100a"));
		assertTrue(answerTo("Emilie Autumn").startsWith(strEmilieNode));
		assertTrue(answerTo("Emilie Autumn").contains(": vocals on(148,n "));
		assertTrue(answerTo("Emilie Autumn").contains(" => Dream II(recording,mb 810,n "));
		// Suffix t is a track id, resolved to its recording.
		assertTrue(answerTo("9001t").startsWith("Your Sex Is the Scar (feat. Spiritual Front)(recording,mb 4911584"));
		// Suffix re is a release id, resolved to its release group.
		assertTrue(answerTo("7001re").startsWith("Satyriasis: Somewhere Between Equilibrium and Nihilism(releasegroup,mb 700"));
		assertTrue(answerTo("720rg").startsWith("Opheliac(releasegroup,mb 720"));
		assertTrue(answerTo(id("dream ii", "recording")).startsWith("Dream II(recording,mb 810,n "));
		// An unknown suffix such as x is treated as giving no type.
		assertTrue(answerTo("100x").startsWith("ambigous musicbrainzId. Specify a type."));
		assertEquals("musicbrainzId not found\n", answerTo("999999a"));
		assertTrue(answerTo("Thank God I'm Pretty").startsWith("ambigous name: \n"));
		assertEquals("name not found\n", answerTo("nobody"));
		// a name that begins with the letters of a path mode
		assertTrue(answerTo("look spiritual front").startsWith("Spiritual Front(artist,mb 174596,n "));
		// A bare name also lists the neighbours of the node.
		assertTrue(answerTo("spiritual front").contains(" => Your Sex Is the Scar (feat. Spiritual Front)(recording"));

		// cheapest path: the lowest cost by the relevancy table, never through "Various Artists"
		String strCheapest = answerTo(strEmilie + " " + strOrdo);
		// Results are numbered from 0; the cheapest path has length 6 and relevancy 510, as in the
		// tool's own test.
		assertTrue(strCheapest, strCheapest.startsWith("0: Length 6, Relevancy 510.0: [#Emilie Autumn(artist"));
		assertTrue(strCheapest.contains("[#Hannah Fury(artist") && strCheapest.contains("[#Spiritual Front(artist"));
		String strShortest = answerTo("sp " + strEmilie + " " + strOrdo);
		assertTrue(strShortest, strShortest.startsWith("0: Length 4, Relevancy "));
		assertFalse(strCheapest.contains("Various Artists") || strShortest.contains("Various Artists"));
		// spw gives the weighted shortest path: 4 hops with relevancy 220.
		assertTrue(answerTo("spw " + strEmilie + " " + strOrdo).startsWith("0: Length 4, Relevancy 220.0: "));
		String strAll = answerTo("asp " + strEmilie + " " + strOrdo);
		// asp lists several paths: a second result is numbered 1, and the routes pass through both
		// labels.
		assertTrue(strAll.contains("[#Trisol(label") && strAll.contains("[#Out of Line(label") && strAll.contains("\n1: "));
		// q ends the console before the next line is read, so only "quit" is printed.
		assertEquals("quit\n", answerTo("q\nEmilie Autumn"));
	}
}
