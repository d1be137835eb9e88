package dfki.km.simrec;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.neo4j.graphdb.RelationshipType;

/**
 * The project's settings. Each value comes from a system property; the defaults are relative to the working
 * directory: the store and the JDBM file under data/, the configuration files under config/.
 */
public class GlobalConstants
{
	/**
	 * Implementing RelationshipType lets the constant be passed to Neo4j wherever a relationship
	 * type is expected.
	 */
	public enum MusicBrainzTypes implements RelationshipType
	{
		MB_RELATION
	}

	/**
	 * Relevancy in percent of each link type id, read from a properties file (linkTypeId=relevancy).
	 */
	public static class LinkTypeRelevancies extends Properties
	{
		private static final long serialVersionUID = 1L;

		/**
		 * @return the relevancy of the link type, null when it is not mapped
		 */
		public Double getUniqueAsDouble(String strLinkTypeId)
		{
			String strRelevancy = getProperty(strLinkTypeId);
			// The value is trimmed so stray spaces in the file still parse; a non-numeric value
			// throws NumberFormatException.
			return strRelevancy == null ? null : Double.valueOf(strRelevancy.trim());
		}
	}

	public static String strNeo4JPath;
	public static String strJDBMPath;
	public static String strNeo4JImportConfigPath;
	public static String strNeo4JTraversalConfigPath;
	public static String strLinkTypeRelevanciesPath;

	/**
	 * load adds to the entries already present, so a second globalInit keeps keys that are no
	 * longer in the file.
	 */
	public static LinkTypeRelevancies staticRelationTypeId2RelationCost = new LinkTypeRelevancies();

	/**
	 * Reads the settings from the system properties and loads the link type relevancies.
	 */
	public static void globalInit() throws IOException
	{
		strNeo4JPath = System.getProperty("simrec.neo4j.path", "data/neo4j");
		strJDBMPath = System.getProperty("simrec.jdbm.path", "data/jdbm/simRecMaps");
		strNeo4JImportConfigPath = System.getProperty("simrec.neo4j.import.config", "config/neo4j-import.properties");
		strNeo4JTraversalConfigPath = System.getProperty("simrec.neo4j.traversal.config",
				"config/neo4j-traversal.properties");
		strLinkTypeRelevanciesPath = System.getProperty("simrec.linktype.relevancies",
				"config/linkTypeRelevancies.properties");

		// A missing file throws out of globalInit, after the path fields have already been set.
		try (InputStream in = new FileInputStream(strLinkTypeRelevanciesPath))
		{
			staticRelationTypeId2RelationCost.load(in);
		}
	}
}
