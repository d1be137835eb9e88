package dfki.km.simrec.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The overlap check on the two sample databases; the figures are worked out by hand from the samples.
 */
public class CheckSimfyMusicbrainzDBsTest
{
	@Test
	public void checkPrintsTheSharedArtistsAndTracks() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// Autoflush and UTF-8 match the decoding below, so every printed line is in baos when
			// it is read.
			System.setOut(new PrintStream(baos, true, "UTF-8"));
			CheckSimfyMusicbrainzDBs.main(new String[0]);
		}
		finally
		{
			// Restored in finally so a throwing main does not leave System.out redirected for
			// later tests.
			System.setOut(out);
		}
		String strOutput = baos.toString("UTF-8");
		// artists: emilie autumn, grendel and spiritual front of 8 MusicBrainz and 5 Simfy names
		assertTrue(strOutput, strOutput.contains("Common artist names: 3 overall musicbrainz: 8 overall simfy: 5\n"
				+ "percentage inside Musicbrainz: 37.5\npercentage inside Simfy: 60.0\n"));
		// tracks: both MusicBrainz tracks are among the 4 distinct Simfy tracks
		assertTrue(strOutput, strOutput.contains("Common track names: 2 overall musicbrainz: 2 overall simfy: 4\n"
				+ "percentage inside Musicbrainz: 100.0\npercentage inside Simfy: 50.0\n"));
	}
}
