/*
 * Tests CheckSimfyMusicbrainzDBs against the sample databases: the track export file, the two
 * artist counts, artist names that compare equal across both sides, and tracks keyed as "artist:
 * title". Every test works through the one m_dBs field.
 */
package dfki.km.simrec.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The export, the count calls, and the normalising rules that the overlap check rests on.
 */
public class CheckSimfyMusicbrainzDBsRulesTest
{
	/**
	 * JUnit creates a new test class instance for each test method, so no test sees another's
	 * state in this object.
	 */
	CheckSimfyMusicbrainzDBs m_dBs = new CheckSimfyMusicbrainzDBs();

	@Test
	public void exportAppendsEverySimfyTrack() throws Exception
	{
		File file = new File("artistsWithTrackName.txt");
		// Removed first because the export appends; lines left from an earlier run would precede
		// the expected five.
		file.delete();
		m_dBs.getSimfyTracks4TestCase();
		// One line repeats, so the export writes every track row, while getSimfyTracks yields only
		// 4 distinct keys.
		assertEquals(List.of("emilie autumn: thank god i'm pretty",
				"ordo rosarius equilibrio & spiritual front: your sex is the scar (feat. spiritual front)",
				"lacrimosa: copycat", "emilie autumn: opheliac", "emilie autumn: thank god i'm pretty"),
				Files.readAllLines(file.toPath()));
	}

	@Test
	public void countsAreTheTableSizes() throws Exception
	{
		assertEquals(8, m_dBs.getMusicBrainzArtistsCount());
		assertEquals(5, m_dBs.getSimfyArtistsCount());
	}

	@Test
	public void namesAreTrimmedAndLowerCasedOnBothSides() throws Exception
	{
		assertEquals(Set.of("emilie autumn", "grendel", "spiritual front", "lacrimosa", "diary of dreams"),
				m_dBs.getSimfyArtists());
		Set<String> hsShared = new HashSet<String>(m_dBs.getMusicBrainzArtists());
		// retainAll leaves the intersection, 3 of 8 MusicBrainz and 5 Simfy names, which gives
		// 37.5 and 60.0 percent.
		hsShared.retainAll(m_dBs.getSimfyArtists());
		assertEquals(Set.of("emilie autumn", "grendel", "spiritual front"), hsShared);
	}

	@Test
	public void tracksShareTheArtistTitleKey() throws Exception
	{
		Set<String> hsMusicBrainzTracks = new HashSet<String>(m_dBs.getMusicBrainzTracks());
		assertEquals(Set.of("emilie autumn: thank god i'm pretty",
				"ordo rosarius equilibrio & spiritual front: your sex is the scar (feat. spiritual front)"),
				hsMusicBrainzTracks);
		Set<String> hsSimfyTracks = m_dBs.getSimfyTracks();
		assertEquals(4, hsSimfyTracks.size());
		// Both MusicBrainz keys occur among the 4 Simfy keys, so the track overlap is 2 of 2.
		assertEquals(true, hsSimfyTracks.containsAll(hsMusicBrainzTracks));
	}
}
