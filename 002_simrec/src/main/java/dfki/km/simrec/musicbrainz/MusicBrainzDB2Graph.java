/*
 * Reads a MusicBrainz PostgreSQL database over JDBC and writes its entities and links into a Neo4j
 * store through the batch inserter, along with id mappings kept in a file-backed JDBM store. A
 * static initializer opens every resource once and keeps it in static fields. main runs loadAll
 * only when the JDBM file did not yet hold a trackId2RecordingId map. Each loader streams one
 * query, turns both ends of each row into nodes through getOrCreateNode, which deduplicates on
 * node type plus MusicBrainz id, and links them through createRelationship. Release-level data is
 * attached to release-group nodes, and shutdown nulls each resource it closes so it can be called
 * more than once.
 */
package dfki.km.simrec.musicbrainz;

import de.dfki.inquisition.collections.MultiValueBalancedTreeMap;
import de.dfki.inquisition.processes.StopWatch;

import dfki.km.simrec.GlobalConstants;
import dfki.km.simrec.util.CheckSimfyMusicbrainzDBs;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jdbm.DB;
import org.apache.jdbm.DBMaker;
import org.neo4j.helpers.collection.MapUtil;
import org.neo4j.unsafe.batchinsert.BatchInserter;
import org.neo4j.unsafe.batchinsert.BatchInserterIndex;
import org.neo4j.unsafe.batchinsert.BatchInserterIndexProvider;
import org.neo4j.unsafe.batchinsert.BatchInserters;
import org.neo4j.unsafe.batchinsert.LuceneBatchInserterIndexProvider;

/**
 * This class extracts all artists, recordings (tracks) and releases from the
 * MusicBrainz database and thereafter creates relationships between them, based
 * on their relations from the l_r_r table from the musicbrainz database. More
 * info: https://musicbrainz.org/doc/MusicBrainz_Database/Schema
 * 
 */
public class MusicBrainzDB2Graph {
  /**
   * Neo4j batch inserter that receives every node and relationship of the import. It has to be
   * shut down through shutdown() to finish the store, and it is set to null afterwards so later
   * shutdown calls skip it.
   */
  public static BatchInserter                       graphDB                           = null;

  /**
   * Exact-match Lucene index named "nodes". getOrCreateNode adds each new node to it under
   * nodeType, the lower-cased name and musicBrainzId, and shutdown() flushes it before its
   * provider is shut down.
   */
  public static BatchInserterIndex                  graphDBNodeIndex                  = null;

  /**
   * Provider that owns graphDBNodeIndex. shutdown() closes it after the index flush and before
   * graphDB, the inserter it was built on.
   */
  public static BatchInserterIndexProvider          indexProvider                     = null;

  /**
   * JDBM-backed map from MusicBrainz release id to release-group id, filled by
   * loadReleaseIds2ReleaseGroupIds. It is only created when the JDBM file was fresh; on an
   * existing file it stays null and main returns before any loader runs.
   */
  public static Map<Long, Long>                     hsReleaseId2ReleaseGroupId        = null;

  /**
   * JDBM-backed map from track id to recording id, filled by loadTrackIds2RecordingIds. Whether
   * the JDBM file already holds it at startup decides bDataDirWasThere.
   */
  public static Map<Long, Long>                     hsTrackId2RecordingId             = null;

  /**
   * JDBM-backed map from node type, an underscore and the MusicBrainz id, e.g. "recording_1234",
   * to the graph node id. It makes the same entity, met in different loaders, resolve to a single
   * node, and the type prefix keeps equal ids from different tables apart.
   */
  public static Map<String, Long>                   hsType_MusicBrainzId2NodeId       = null;

  /**
   * Stays true unless the static initializer found no trackId2RecordingId map in the JDBM file and
   * created all three maps. main refuses to import while it is true.
   */
  public static boolean                             bDataDirWasThere                  = true;

  /**
   * Keys and values are graph node ids (artist node to recording node), not MusicBrainz ids. It is
   * filled by the direct artist/recording loaders and read by loadReleaseArtists_Tracks. Its file
   * data is cleared in shutdown().
   */
  public static MultiValueBalancedTreeMap<Long, Long> hsArtistNodeId2RecordingNodeIds   = new MultiValueBalancedTreeMap<>();

  /**
   * This field contains a connection to the musicbrainz sql database.
   */
  public static Connection musicbrainzSqlConnection = null;

  /**
   * This DB contains the id mappings (track-ids to recording-ids, release-ids to
   * release-group-ids and typed musicbrainz-ids to node-ids). It is saved on the
   * filesystem.
   */
  protected static DB         jdbmDB = null;

  static {
    // Every resource is opened once per JVM. If any step throws, the exception is logged, what was
    // opened is closed, and the exception is rethrown, so the class fails to load and no import
    // runs.
    try {
      GlobalConstants.globalInit();

      // The batch inserter's settings come from a configuration file that MapUtil.load reads into
      // a string map.
      Map<String, String> config = MapUtil.load(new File(GlobalConstants.strNeo4JImportConfigPath));
      graphDB = BatchInserters.inserter(GlobalConstants.strNeo4JPath, config);

      // The index is declared with type exact, so lookups match whole stored values.
      // getOrCreateNode stores names in it lower-cased.
      indexProvider = new LuceneBatchInserterIndexProvider(graphDB);
      graphDBNodeIndex = indexProvider.nodeIndex("nodes", MapUtil.stringMap("type", "exact"));

      // Registered as soon as the graph store is open, so a run that is interrupted still reaches
      // shutdown() through the hook.
      registerShutdownHook();

      Properties connectionProps = new Properties();
      connectionProps.put("user", "musicbrainzuser");
      connectionProps.put("password", "<password>");

      // The JDBC URL is taken from the system property simrec.musicbrainz.url, with a built-in
      // default when the property is unset.
      musicbrainzSqlConnection = DriverManager.getConnection(System.getProperty("simrec.musicbrainz.url", "jdbc:postgresql://db-host.example:5432/musicbrainz_db"),
          connectionProps);
      // With auto-commit off, the PostgreSQL driver streams a forward-only result set in
      // fetch-size batches instead of reading every row into memory. Every loader relies on this
      // for its large joins. It also keeps the SET LOCAL issued in loadAll in force, because
      // nothing in the loaders commits this connection.
      musicbrainzSqlConnection.setAutoCommit(false);
      Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("postgres connection established");
      (new File(GlobalConstants.strJDBMPath)).getParentFile().mkdirs();
      // The file is opened with random-access-file storage and with transactions and locking
      // disabled. The parent directory is created on the line before so that the file can be made
      // on a first run.
      jdbmDB = DBMaker.openFile(GlobalConstants.strJDBMPath).useRandomAccessFile().disableTransactions().disableLocking().closeOnExit()
          .make();

      // getTreeMap returns null when the file holds no map of that name. That is how a fresh JDBM
      // file is recognised.
      hsTrackId2RecordingId = jdbmDB.getTreeMap("trackId2RecordingId");

      if (hsTrackId2RecordingId == null) {
        bDataDirWasThere = false;

        // All three maps are created together, so on a fresh file none of them is null.
        hsTrackId2RecordingId = jdbmDB.createTreeMap("trackId2RecordingId");
        hsReleaseId2ReleaseGroupId = jdbmDB.createTreeMap("releaseId2ReleaseGroupId");
        hsType_MusicBrainzId2NodeId = jdbmDB.createTreeMap("musicBrainzIdWithType2GraphId");
      }

    } catch (Exception ex) {
      // The logger is named after another class.
      Logger.getLogger(CheckSimfyMusicbrainzDBs.class.getName()).log(Level.SEVERE, "Error", ex);
      // Closes whatever was opened before the failure. The resources that were never assigned are
      // still null, and shutdown skips them.
      shutdown();
      throw new ExceptionInInitializerError(ex);
    }
  }

  /**
   * Imports only into a fresh JDBM store. On an existing one it logs a warning and returns without
   * touching the graph. In both cases the finally block calls shutdown(). After loadAll has
   * already run its own shutdown, that call finds every resource null and only clears the
   * multimap's file data again.
   */
  public static void main(String[] strArgs) throws Throwable {
    try {
      if (bDataDirWasThere) {
        Logger.getLogger(MusicBrainzDB2Graph.class.getName()).warning(
            "Found an existing data directory. Please delete an old one before you create a new one.");
        return;
      } else {
        (new MusicBrainzDB2Graph()).loadAll();
      }
    } finally {
      shutdown();
    }
  }

  /**
   * Commits and closes all open databases, indexes and connections.
   */
  protected static void shutdown() {
    try {
      // The JDBM store is committed and its reference dropped. The builder that opened it was
      // configured with closeOnExit.
      if (jdbmDB != null) {
        jdbmDB.commit();
        jdbmDB = null;
      }

      // The order matters here: the index is flushed before its provider shuts down, and the
      // provider shuts down before the batch inserter it was built on. Every field is nulled after
      // closing, so repeated calls from loadAll, main, the shutdown hook or the initializer's
      // catch do nothing twice to a resource.
      if (graphDBNodeIndex != null) {
        graphDBNodeIndex.flush();
        graphDBNodeIndex = null;
      }

      if (indexProvider != null) {
        indexProvider.shutdown();
        indexProvider = null;
      }

      if (graphDB != null) {
        graphDB.shutdown();
        graphDB = null;
      }

      if (musicbrainzSqlConnection != null) {
        musicbrainzSqlConnection.close();
        musicbrainzSqlConnection = null;
      }

      // Runs on every call, since this field is never null. It clears the file data behind the
      // artist-to-recording multimap, whose pairs loadReleaseArtists_Tracks reads.
      hsArtistNodeId2RecordingNodeIds.clearFileSystemData();
    } catch (SQLException ex) {
      Logger.getLogger(CheckSimfyMusicbrainzDBs.class.getName()).log(Level.SEVERE, "Error", ex);
    }
  }

  protected static void registerShutdownHook() {
    // Registers a shutdown hook for the Neo4j database,
    // so that it shuts down nicely when the VM exits
    // (even if you "Ctrl-C" the running application).
    Runtime.getRuntime().addShutdownHook(new Thread() {
      @Override
      public void run() {
        // Runs on a separate thread at JVM exit. After a normal run every resource field is
        // already null, so only the multimap file data is cleared.
        shutdown();
      }
    });
  }

  /**
   * Counts the nodes this instance creates through getOrCreateNode. An id that already has a node
   * is not counted again. loadAll reports the total at the end.
   */
  public long                 m_lNodeCount         = 0;

  /**
   * Counts every call to createRelationship. Rows skipped by loadReleaseArtists_Tracks or
   * loadL_release_release never reach it and are not counted.
   */
  public long                 m_lRelationshipCount = 0;

  /**
   * This methods generates all relations within Neo4j that have been extracted
   * from the MusicBrainz SQL-Database.
   * 
   * @throws SQLException
   */
  public void loadAll() throws SQLException {
    // Order of the loaders matters. loadArtists_Tracks and loadL_artist_recording must run before
    // loadReleaseArtists_Tracks, because that method skips pairs already recorded in
    // hsArtistNodeId2RecordingNodeIds. Synthetic link type ids are -1 ("created"), -2 ("is on
    // release") and -3 (release artist to track); real MusicBrainz link types keep their own ids.
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will start loading all musicbrainz relations");
    long lStartTime = StopWatch.startAndLogTime(Level.FINEST);

    // SET LOCAL lasts until the current transaction ends. Because auto-commit is off and this
    // connection is never committed here, the setting steers PostgreSQL's planner away from
    // sequential scans for all the loader queries that follow.
    Statement statement = musicbrainzSqlConnection.createStatement();
    statement.execute("set local enable_seqscan = false;");

    loadArtists_Tracks();
    // Nodes created by earlier loaders are found again by later ones through
    // hsType_MusicBrainzId2NodeId, so the order changes which row first names a node but not how
    // many nodes exist.
    loadArtists_Releases();
    loadTracks_Releases();
    loadL_artist_artist();
    loadL_artist_label();
    loadL_artist_recording();
    loadL_artist_release();
    loadL_artist_release_group();
    loadL_artist_work();
    loadL_label_label();
    loadL_label_recording();
    loadL_label_release();
    loadL_label_work();
    loadL_recording_recording();
    loadL_recording_release();
    loadL_recording_url();
    loadL_recording_work();
    loadL_release_group_release_group();
    loadL_release_release();
    loadL_url_work();
    loadL_work_work();
    loadReleaseArtists_Tracks();

    // These two loaders create no graph data. They fill the JDBM id maps and commit them.
    loadTrackIds2RecordingIds();
    loadReleaseIds2ReleaseGroupIds();

    // Closes all stores before the summary is logged. main's finally calls shutdown again, which
    // then finds nothing left to close.
    shutdown();
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(
        "..finished. Created " + m_lNodeCount + " nodes with " + m_lRelationshipCount + " relations. Needed");
    StopWatch.stopAndLogDistance(lStartTime, Level.INFO);
  }

  /* General: */
  protected void createRelationship(Long nodeId0, Long nodeId1, long lLinkTypeId, String strShortLinkPhrase) {
    // Every relationship gets the type MB_RELATION. The MusicBrainz link type is kept only in the
    // linkTypeId property, so relation kinds are told apart by that id and by the cleaned phrase.
    Map<String, Object> hsProperties = new HashMap<>();
    hsProperties.put("linkTypeId", lLinkTypeId);
    // Removes everything from the first { to the last }, trims, then collapses runs of whitespace.
    // For example, "performed {instrument} on" becomes "performed  on" and then "performed on".
    // With two placeholders, as in "{x} guitar {y} by", the greedy match also removes the text
    // between them, leaving "by". strShortLinkPhrase must be non-null here.
    hsProperties.put("shortLinkPhrase", strShortLinkPhrase.replaceAll("\\{.+\\}", "").trim().replaceAll("\\s+", " "));

    graphDB.createRelationship(nodeId0, nodeId1, GlobalConstants.MusicBrainzTypes.MB_RELATION, hsProperties);
    m_lRelationshipCount++;
  }

  /**
   * Looks up the graph node id that belongs to the given musicbrainz id and node
   * type.
   * 
   * @param lMusicBrainzId The musicbrainz id of the node
   * @param strNodeType The type of the node
   * @return The node id, or null if no such node is known or an argument is null
   */
  public Long getNodeId4MusicBrainzId(Long lMusicBrainzId, String strNodeType) {
    if ((lMusicBrainzId == null) || (strNodeType == null)) {
      return null;
    }

    // Uses the same key format as getOrCreateNode. The type "artist" with id 42 gives "artist_42",
    // while a recording with id 42 gives "recording_42", so ids from different tables never share
    // a key.
    String strKey = strNodeType + "_" + lMusicBrainzId.toString();
    // The lookup reads the JDBM map, so it sees every node created so far in the run, by any
    // loader.
    Long lNodeId = hsType_MusicBrainzId2NodeId.get(strKey);

    return lNodeId;
  }

  /**
   * Returns the node already known for this type and MusicBrainz id, or else creates one. A node
   * keeps the name from the row that created it; later rows with another name for the same id do
   * not change it. strName must be non-null whenever a node is new, because it is lower-cased for
   * the index.
   */
  protected Long getOrCreateNode(Long lMusicBrainzId, String strNodeType, String strName) {
    Long lNodeId = getNodeId4MusicBrainzId(lMusicBrainzId, strNodeType);

    if (lNodeId == null) {
      Map<String, Object> hsProperties = new HashMap<>();
      hsProperties.put("nodeType", strNodeType);
      hsProperties.put("name", strName);
      hsProperties.put("musicBrainzId", lMusicBrainzId);

      // The node is created with the name exactly as read from the database.
      lNodeId = graphDB.createNode(hsProperties);

      // The same property map is reused for the index entry, now with the name lower-cased. The
      // entry therefore holds nodeType, the lower-cased name and musicBrainzId.
      hsProperties.put("name", strName.toLowerCase());
      graphDBNodeIndex.add(lNodeId, hsProperties);

      String strKey = strNodeType + "_" + lMusicBrainzId.toString();
      // The key is stored only after the node exists. A second call with the same type and id then
      // takes the lookup path and returns this node id.
      hsType_MusicBrainzId2NodeId.put(strKey, lNodeId);

      m_lNodeCount++;
    }

    return lNodeId;
  }

  /* Individual loading: */
  public void loadArtists_Releases() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("will load artist=>release relations");

    // Joins each artist through artist_credit_name and artist_credit to the release groups
    // carrying that credit. A group credited to several artists yields one row per artist.
    // DISTINCT drops rows that the joins repeat.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT distinct a.id AS artistId0, an.name AS artistName0, rg.id AS releaseGroupId1, rn.name AS releaseGroupName1 "
                + "FROM musicbrainz.artist AS a, musicbrainz.artist_name AS an, musicbrainz.release_name AS rn, musicbrainz.release_group as rg, "
                + "musicbrainz.artist_credit AS ac, musicbrainz.artist_credit_name AS acn " + "WHERE "
                + "a.name=an.id AND " + "acn.artist=a.id AND " + "acn.artist_credit=ac.id AND "
                + "ac.id=rg.artist_credit AND " + "rg.name=rn.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    // The fetch size, together with auto-commit off and a forward-only result set, lets the
    // PostgreSQL driver deliver rows 10000 at a time. Every loader uses the same settings.
    pstmt.setFetchSize(10000);
    pstmt.execute();

    ResultSet resultSet = pstmt.getResultSet();
    Integer i = 0;

    while (resultSet.next()) {
      String strArtistName0 = resultSet.getString("artistName0");
      long lArtistId0 = resultSet.getLong("artistId0");

      // Link type -1 with the phrase "created" marks synthetic credit relations that have no
      // MusicBrainz link type. loadArtists_Tracks uses the same pair.
      String strShortLinkPhrase = "created";
      long lLinkTypeId = -1;

      String strReleaseGroupName1 = resultSet.getString("releaseGroupName1");
      long lReleaseGroupId1 = resultSet.getLong("releaseGroupId1");

      Long lNodeId0 = getOrCreateNode(lArtistId0, "artist", strArtistName0);
      Long lNodeId1 = getOrCreateNode(lReleaseGroupId1, "releasegroup", strReleaseGroupName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      // Logs progress at rows 0, 100000, 200000 and so on. The final count is logged after the
      // loop.
      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadArtists_Tracks() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load artist=>track relations");

    // Uses the same credit join as loadArtists_Releases but ends at recordings, whose names come
    // from track_name. There is no DISTINCT here, so each joined row creates its own relationship.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT a.id AS artistId0, an.name AS artistName0, r.id AS recordingId1, tn.name AS trackName1 "
                + "FROM musicbrainz.artist AS a, musicbrainz.artist_name AS an, musicbrainz.recording as r,  musicbrainz.track_name AS tn, "
                + "musicbrainz.artist_credit AS ac, musicbrainz.artist_credit_name AS acn " + "WHERE "
                + "an.id=a.name AND " + "a.id=acn.artist AND " + "acn.artist_credit=ac.id AND "
                + "ac.id=r.artist_credit AND " + "r.name=tn.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strArtistName0 = resultSet.getString("artistName0");
      long lArtistId0 = resultSet.getLong("artistId0");

      String strShortLinkPhrase = "created";
      long lLinkTypeId = -1;

      String strTrackName1 = resultSet.getString("trackName1");
      long lRecordingId1 = resultSet.getLong("recordingId1");

      Long lNodeId0 = getOrCreateNode(lArtistId0, "artist", strArtistName0);
      Long lNodeId1 = getOrCreateNode(lRecordingId1, "recording", strTrackName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);
      // Records the pair by graph node ids, not MusicBrainz ids. loadReleaseArtists_Tracks then
      // skips creating a release-credit relation for it. This only works because loadAll runs this
      // loader first.
      hsArtistNodeId2RecordingNodeIds.add(lNodeId0, lNodeId1);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_artist_artist() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_artist_artist");

    // Each l_artist_artist row links two artists through link and link_type, which supply the real
    // link type id and short phrase. Both ends resolve to artist nodes, and the relationship
    // points from entity0 to entity1.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT a0.id AS artistId0, an0.name AS artistName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, a1.id AS artistId1, an1.name AS artistName1 "
                + "FROM musicbrainz.l_artist_artist AS l_a_a, musicbrainz.link AS l, musicbrainz.link_type AS lt, musicbrainz.artist AS a0, musicbrainz.artist AS a1, musicbrainz.artist_name AS an0, musicbrainz.artist_name AS an1 "
                + "WHERE " + "l_a_a.link=l.id AND " + "l.link_type=lt.id AND " + "l_a_a.entity0=a0.id AND "
                + "a0.name=an0.id AND " + "l_a_a.entity1=a1.id AND " + "a1.name=an1.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strArtistName0 = resultSet.getString("artistName0");
      long lArtistId0 = resultSet.getLong("artistId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strArtistName1 = resultSet.getString("artistName1");
      long lArtistId1 = resultSet.getLong("artistId1");

      // An artist that is only one end of an artist-to-artist link gets its node here, named by
      // this row.
      Long lNodeId0 = getOrCreateNode(lArtistId0, "artist", strArtistName0);
      Long lNodeId1 = getOrCreateNode(lArtistId1, "artist", strArtistName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_artist_label() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_artist_label");

    // Links artists in entity0 to labels in entity1. Label names come from label_name, and both
    // names are read through their name tables.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT a0.id AS artistId0, an0.name AS artistName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, la.id AS labelId1, ln.name AS labelName1 "
                + "FROM musicbrainz.l_artist_label AS l_a_l, musicbrainz.link AS l, musicbrainz.link_type AS lt, musicbrainz.artist AS a0, musicbrainz.artist_name AS an0, musicbrainz.label AS la, musicbrainz.label_name AS ln "
                + "WHERE " + "l_a_l.link=l.id AND " + "l.link_type=lt.id AND " + "l_a_l.entity0=a0.id AND "
                + "a0.name=an0.id AND " + "l_a_l.entity1=la.id AND " + "la.name=ln.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strArtistName0 = resultSet.getString("artistName0");
      long lArtistId0 = resultSet.getLong("artistId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strLabelName1 = resultSet.getString("labelName1");
      long lLabelId1 = resultSet.getLong("labelId1");

      Long lNodeId0 = getOrCreateNode(lArtistId0, "artist", strArtistName0);
      // Label nodes are keyed as "label_" plus the label id, separate from artist keys with the
      // same number.
      Long lNodeId1 = getOrCreateNode(lLabelId1, "label", strLabelName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_artist_recording() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_artist_recording");

    // Links artists to recordings with their real MusicBrainz link types. Recording names come
    // from track_name through recording.name, as in every loader that makes recording nodes.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT a.id AS artistId0, an.name AS artistName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, r.id AS recordingId1, tn.name AS trackName1 "
                + "FROM musicbrainz.l_artist_recording AS l_a_r, "
                + "musicbrainz.link AS l, "
                + "musicbrainz.link_type AS lt, "
                + "musicbrainz.artist AS a, musicbrainz.artist_name AS an, "
                + "musicbrainz.recording AS r, musicbrainz.track_name AS tn "
                + "WHERE "
                + "l_a_r.link=l.id AND "
                + "l.link_type=lt.id AND "
                + "l_a_r.entity0=a.id AND "
                + "a.name=an.id AND "
                + "l_a_r.entity1=r.id AND "
                + "r.name=tn.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strArtistName0 = resultSet.getString("artistName0");
      long lArtistId0 = resultSet.getLong("artistId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strTrackName1 = resultSet.getString("trackName1");
      long lRecordingId1 = resultSet.getLong("recordingId1");

      Long lNodeId0 = getOrCreateNode(lArtistId0, "artist", strArtistName0);
      Long lNodeId1 = getOrCreateNode(lRecordingId1, "recording", strTrackName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);
      // The pair is also recorded in the multimap. A recording that already has a specific artist
      // relation here, or a credit relation from loadArtists_Tracks, gets no extra -3 relation
      // later.
      hsArtistNodeId2RecordingNodeIds.add(lNodeId0, lNodeId1);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_artist_release() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_artist_release");

    // The release in entity1 is replaced by its release group, so the relationship ends at a
    // releasegroup node. Several releases of one group linked with the same type give identical
    // rows, and DISTINCT keeps just one of them.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement(""
        + "SELECT DISTINCT a.id AS artistId0, an.name AS artistName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, "
        + "rg.id AS releaseGroupId1, rn.name AS releaseGroupName1 "
        + "FROM musicbrainz.l_artist_release AS l_a_r, "
        + "musicbrainz.link AS l, "
        + "musicbrainz.link_type AS lt, "
        + "musicbrainz.artist AS a,  musicbrainz.artist_name AS an, "
        + "musicbrainz.release AS r, "
        + "musicbrainz.release_name AS rn, "
        + "musicbrainz.release_group AS rg "
        + "WHERE "
        + "l_a_r.link=l.id AND "
        + "l.link_type=lt.id AND "
        + "l_a_r.entity0=a.id AND "
        + "a.name=an.id AND "
        + "l_a_r.entity1=r.id AND "
        + "r.release_group=rg.id AND "
        + "rg.name=rn.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strArtistName0 = resultSet.getString("artistName0");
      long lArtistId0 = resultSet.getLong("artistId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strReleaseGroupName1 = resultSet.getString("releaseGroupName1");
      long lReleaseGroupId1 = resultSet.getLong("releaseGroupId1");

      Long lNodeId0 = getOrCreateNode(lArtistId0, "artist", strArtistName0);
      // Release-group nodes share one key space, so this node is the same one made by
      // loadArtists_Releases for that group.
      Long lNodeId1 = getOrCreateNode(lReleaseGroupId1, "releasegroup", strReleaseGroupName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_artist_release_group() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_artist_release_group");

    // Links artists directly to release groups. The column aliased releaseName1 holds the release
    // group's name, taken from release_name.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement(""
        + "SELECT DISTINCT a.id AS artistId0, an.name AS artistName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, "
        + "rg.id AS releaseGroupId1, rn.name AS releaseName1 "
        + "FROM musicbrainz.l_artist_release_group AS l_a_rg, "
        + "musicbrainz.link AS l, "
        + "musicbrainz.link_type AS lt, "
        + "musicbrainz.artist AS a,musicbrainz.artist_name AS an, "
        + "musicbrainz.release_group AS rg, "
        + "musicbrainz.release_name AS rn "
        + "WHERE "
        + "l_a_rg.link=l.id AND "
        + "l.link_type=lt.id AND "
        + "l_a_rg.entity0=a.id AND "
        + "a.name=an.id AND "
        + "l_a_rg.entity1=rg.id AND "
        + "rg.name=rn.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strArtistName0 = resultSet.getString("artistName0");
      long lArtistId0 = resultSet.getLong("artistId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strReleaseName1 = resultSet.getString("releaseName1");
      long lReleaseGroupId1 = resultSet.getLong("releaseGroupId1");

      Long lNodeId0 = getOrCreateNode(lArtistId0, "artist", strArtistName0);
      Long lNodeId1 = getOrCreateNode(lReleaseGroupId1, "releasegroup", strReleaseName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_artist_work() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_artist_work");

    // Links artists in entity0 to works in entity1, with work names taken from work_name.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement(""
        + "SELECT DISTINCT  a.id AS artistId0, an.name AS artistName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, "
        + "w.id AS workId1, wn.name AS workName1 "
        + "FROM musicbrainz.l_artist_work AS l_a_w, "
        + "musicbrainz.link AS l, "
        + "musicbrainz.link_type AS lt, "
        + "musicbrainz.artist AS a, musicbrainz.artist_name AS an, "
        + "musicbrainz.work AS w, "
        + "musicbrainz.work_name AS wn "
        + "WHERE "
        + "l_a_w.link=l.id AND "
        + "l.link_type=lt.id AND "
        + "l_a_w.entity0=a.id AND "
        + "a.name=an.id AND "
        + "l_a_w.entity1=w.id AND "
        + "w.name=wn.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strArtistName0 = resultSet.getString("artistName0");
      long lArtistId0 = resultSet.getLong("artistId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strWorkName1 = resultSet.getString("workName1");
      long lWorkId1 = resultSet.getLong("workId1");

      Long lNodeId0 = getOrCreateNode(lArtistId0, "artist", strArtistName0);
      // Work nodes are first created by this loader in loadAll's order, so a work's node name
      // comes from the first artist link that mentions it.
      Long lNodeId1 = getOrCreateNode(lWorkId1, "work", strWorkName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_label_label() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_label_label");

    // Links two labels. Both ends are read through separate label and label_name aliases, and the
    // relationship points from entity0 to entity1.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT la0.id AS labelId0, ln0.name AS labelName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, la1.id AS labelId1, ln1.name AS labelName1 "
                + "FROM musicbrainz.l_label_label AS l_l_l, musicbrainz.link AS l, musicbrainz.link_type AS lt, musicbrainz.label AS la0,  musicbrainz.label_name AS ln0, musicbrainz.label AS la1, musicbrainz.label_name AS ln1 "
                + "WHERE " + "l_l_l.link=l.id AND " + "l.link_type=lt.id AND " + "l_l_l.entity0=la0.id AND "
                + "la0.name=ln0.id AND " + "l_l_l.entity1=la1.id AND " + "la1.name=ln1.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strLabelName0 = resultSet.getString("labelName0");
      long lLabelId0 = resultSet.getLong("labelId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strLabelName1 = resultSet.getString("labelName1");
      long lLabelId1 = resultSet.getLong("labelId1");

      Long lNodeId0 = getOrCreateNode(lLabelId0, "label", strLabelName0);
      Long lNodeId1 = getOrCreateNode(lLabelId1, "label", strLabelName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_label_recording() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_label_recording");

    // Links labels in entity0 to recordings in entity1, with recording names taken from
    // track_name.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement(""
        + "SELECT DISTINCT la.id AS labelId0, ln.name AS labelName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, "
        + "r.id AS recordingId1, tn.name AS trackName1 "
        + "FROM musicbrainz.l_label_recording AS l_l_r, "
        + "musicbrainz.link AS l, "
        + "musicbrainz.link_type AS lt, "
        + "musicbrainz.label AS la,  musicbrainz.label_name AS ln, "
        + "musicbrainz.recording AS r, "
        + "musicbrainz.track_name AS tn "
        + "WHERE "
        + "l_l_r.link=l.id AND "
        + "l.link_type=lt.id AND "
        + "l_l_r.entity0=la.id AND "
        + "la.name=ln.id AND "
        + "l_l_r.entity1=r.id AND "
        + " r.name=tn.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strLabelName0 = resultSet.getString("labelName0");
      long lLabelId0 = resultSet.getLong("labelId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strTrackName1 = resultSet.getString("trackName1");
      long lRecordingId1 = resultSet.getLong("recordingId1");

      Long lNodeId0 = getOrCreateNode(lLabelId0, "label", strLabelName0);
      Long lNodeId1 = getOrCreateNode(lRecordingId1, "recording", strTrackName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_label_release() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_label_release");

    // The release in entity1 is replaced by its release group, as in loadL_artist_release.
    // Identical rows from releases of the same group are merged by DISTINCT.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement(""
        + "SELECT DISTINCT la.id AS labelId0, lan.name AS labelName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, "
        + "rg.id AS releaseGroupId1, rn.name AS releaseGroupName1 "
        + "FROM musicbrainz.l_label_release AS l_l_r, "
        + "musicbrainz.link AS l, "
        + "musicbrainz.link_type AS lt, "
        + "musicbrainz.label AS la, musicbrainz.label_name AS lan, "
        + "musicbrainz.release AS r, "
        + "musicbrainz.release_name AS rn, "
        + "musicbrainz.release_group AS rg "
        + "WHERE "
        + "l_l_r.link=l.id AND "
        + "l.link_type=lt.id AND "
        + "l_l_r.entity0=la.id AND la.name=lan.id AND "
        + "l_l_r.entity1=r.id AND "
        + "r.release_group=rg.id AND "
        + "rg.name=rn.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strLabelName0 = resultSet.getString("labelName0");
      long lLabelId0 = resultSet.getLong("labelId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strReleaseGroupName1 = resultSet.getString("releaseGroupName1");
      long lReleaseGroupId1 = resultSet.getLong("releaseGroupId1");

      Long lNodeId0 = getOrCreateNode(lLabelId0, "label", strLabelName0);
      Long lNodeId1 = getOrCreateNode(lReleaseGroupId1, "releasegroup", strReleaseGroupName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_label_work() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_label_work");

    // Links labels in entity0 to works in entity1, with work names taken from work_name.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT la0.id AS labelId0, lan0.name AS labelName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, w.id AS workId1, wn.name AS workName1 "
                + "FROM musicbrainz.l_label_work AS l_l_w, musicbrainz.link AS l, musicbrainz.link_type AS lt, musicbrainz.label AS la0, musicbrainz.label_name AS lan0, musicbrainz.work AS w, musicbrainz.work_name AS wn "
                + "WHERE " + "l_l_w.link=l.id AND " + "l.link_type=lt.id AND " + "l_l_w.entity0=la0.id AND "
                + "la0.name=lan0.id AND " + "l_l_w.entity1=w.id AND " + "w.name=wn.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strLabelName0 = resultSet.getString("labelName0");
      long lLabelId0 = resultSet.getLong("labelId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strWorkName1 = resultSet.getString("workName1");
      long lWorkId1 = resultSet.getLong("workId1");

      Long lNodeId0 = getOrCreateNode(lLabelId0, "label", strLabelName0);
      Long lNodeId1 = getOrCreateNode(lWorkId1, "work", strWorkName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_recording_recording() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_recording_recording");

    // Links two recordings with their MusicBrainz link type. Both ends resolve to recording nodes,
    // and the direction follows entity0 to entity1.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT r0.id AS recordingId0, tn0.name AS trackName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, r1.id AS recordingId1, tn1.name AS trackName1 "
                + "FROM musicbrainz.l_recording_recording AS l_r_r, musicbrainz.link AS l, musicbrainz.link_type AS lt, musicbrainz.recording AS r0, musicbrainz.track_name AS tn0, musicbrainz.recording AS r1, musicbrainz.track_name AS tn1 "
                + "WHERE " + "l_r_r.link=l.id AND " + "l.link_type=lt.id AND " + "l_r_r.entity0=r0.id AND "
                + "r0.name=tn0.id AND " + "l_r_r.entity1=r1.id AND " + "r1.name=tn1.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strTrackName0 = resultSet.getString("trackName0");
      long lRecordingId0 = resultSet.getLong("recordingId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strTrackName1 = resultSet.getString("trackName1");
      long lRecordingId1 = resultSet.getLong("recordingId1");

      Long lNodeId0 = getOrCreateNode(lRecordingId0, "recording", strTrackName0);
      Long lNodeId1 = getOrCreateNode(lRecordingId1, "recording", strTrackName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_recording_release() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_recording_release");

    // The recording in entity0 links to the release group of the release in entity1. DISTINCT
    // merges rows that differ only in which release of the group was linked.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement(""
        + "SELECT DISTINCT rec.id AS recordingId0, tn.name AS trackName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, "
        + "rg.id AS releaseGroupId1, rn.name AS releaseGroupName1 "
        + "FROM musicbrainz.l_recording_release AS l_r_r, "
        + "musicbrainz.link AS l, "
        + "musicbrainz.link_type AS lt, "
        + "musicbrainz.recording AS rec, musicbrainz.track_name AS tn, "
        + "musicbrainz.release AS r, "
        + "musicbrainz.release_name AS rn, "
        + "musicbrainz.release_group AS rg "
        + "WHERE "
        + "l_r_r.link=l.id AND "
        + "l.link_type=lt.id AND "
        + "l_r_r.entity0=rec.id AND "
        + "rec.name=tn.id AND "
        + "l_r_r.entity1=r.id AND "
        + "r.release_group=rg.id AND "
        + "rg.name=rn.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strTrackName0 = resultSet.getString("trackName0");
      long lRecordingId0 = resultSet.getLong("recordingId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strReleaseGroupName1 = resultSet.getString("releaseGroupName1");
      long lReleaseGroupId1 = resultSet.getLong("releaseGroupId1");

      Long lNodeId0 = getOrCreateNode(lRecordingId0, "recording", strTrackName0);
      Long lNodeId1 = getOrCreateNode(lReleaseGroupId1, "releasegroup", strReleaseGroupName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_recording_url() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load recording_url");

    // URLs have no name table, so the URL string itself becomes the node's name. Its index entry
    // holds that string lower-cased.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT r.id AS recordingId0, tn.name AS trackName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, u.id AS urlId1, u.url AS url "
                + "FROM musicbrainz.l_recording_url AS l_r_u, musicbrainz.link AS l, musicbrainz.link_type AS lt, musicbrainz.recording AS r, musicbrainz.track_name AS tn, musicbrainz.url AS u "
                + "WHERE " + "l_r_u.link=l.id AND " + "l.link_type=lt.id AND " + "l_r_u.entity0=r.id AND "
                + "r.name=tn.id AND " + "l_r_u.entity1=u.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strTrackName0 = resultSet.getString("trackName0");
      long lRecordingId0 = resultSet.getLong("recordingId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strUrl = resultSet.getString("url");
      long lUrlId1 = resultSet.getLong("urlId1");

      Long lNodeId0 = getOrCreateNode(lRecordingId0, "recording", strTrackName0);
      // URL nodes are keyed as "url_" plus the url table id, so a URL shared by several recordings
      // is a single node.
      Long lNodeId1 = getOrCreateNode(lUrlId1, "url", strUrl);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_recording_work() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_recording_work");

    // Links recordings in entity0 to works in entity1, with names taken from track_name and
    // work_name.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT r.id AS recordingId0, tn.name AS trackName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, w.id AS workId1, wn.name AS workName1 "
                + "FROM musicbrainz.l_recording_work AS l_r_w, musicbrainz.link AS l, musicbrainz.link_type AS lt, musicbrainz.recording AS r, musicbrainz.track_name AS tn, musicbrainz.work AS w, musicbrainz.work_name AS wn "
                + "WHERE " + "l_r_w.link=l.id AND " + "l.link_type=lt.id AND " + "l_r_w.entity0=r.id AND "
                + "r.name=tn.id AND " + "l_r_w.entity1=w.id AND " + "w.name=wn.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strTrackName0 = resultSet.getString("trackName0");
      long lRecordingId0 = resultSet.getLong("recordingId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strWorkName1 = resultSet.getString("workName1");
      long lWorkId1 = resultSet.getLong("workId1");

      Long lNodeId0 = getOrCreateNode(lRecordingId0, "recording", strTrackName0);
      Long lNodeId1 = getOrCreateNode(lWorkId1, "work", strWorkName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_release_group_release_group() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(
        "Will load l_releasegrooup_releasegroup");

    // Links two release groups directly. Unlike loadL_release_release, there is no check for
    // identical ends here.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT rg0.id AS releaseGroupId0, rn0.name AS releaseName0, lt.short_link_phrase AS shortLinkPhrase, "
                + "lt.id AS linkTypeId, rg1.id AS releaseGroupId1, rn1.name AS releaseName1 "
                + "FROM musicbrainz.l_release_group_release_group AS l_rg_rg, "
                + "musicbrainz.link AS l, "
                + "musicbrainz.link_type AS lt, "
                + "musicbrainz.release_group AS rg0, musicbrainz.release_name AS rn0, musicbrainz.release_group AS rg1, musicbrainz.release_name AS rn1 "
                + "WHERE "
                + "l_rg_rg.link=l.id AND "
                + "l.link_type=lt.id AND "
                + "l_rg_rg.entity0=rg0.id AND "
                + "rg0.name=rn0.id AND "
                + "l_rg_rg.entity1=rg1.id AND " + "rg1.name=rn1.id", ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strReleaseName0 = resultSet.getString("releaseName0");
      long lReleaseGroupId0 = resultSet.getLong("releaseGroupId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strReleaseName1 = resultSet.getString("releaseName1");
      long lReleaseGroupId1 = resultSet.getLong("releaseGroupId1");

      Long lNodeId0 = getOrCreateNode(lReleaseGroupId0, "releasegroup", strReleaseName0);
      Long lNodeId1 = getOrCreateNode(lReleaseGroupId1, "releasegroup", strReleaseName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_release_release() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_release_release");

    // Both releases are replaced by their release groups, so a link between two releases becomes a
    // link between their groups. DISTINCT merges rows that map to the same pair of groups, type
    // and phrase.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT rg0.id AS releaseGroupId0, rn0.name AS releaseGroupName0,"
                + " lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, rg1.id AS releaseGroupId1, rn1.name AS releaseGroupName1 "
                + "FROM musicbrainz.l_release_release AS l_r_r, musicbrainz.link AS l, musicbrainz.link_type AS lt, "
                + "musicbrainz.release AS r0, musicbrainz.release_name AS rn0, musicbrainz.release_group AS rg0, "
                + "musicbrainz.release AS r1, musicbrainz.release_name AS rn1, musicbrainz.release_group AS rg1 "
                + "WHERE " + "l_r_r.link=l.id AND " + "l.link_type=lt.id AND " + "l_r_r.entity0=r0.id AND "
                + "r0.release_group=rg0.id AND " + "rg0.name=rn0.id AND " + "l_r_r.entity1=r1.id AND "
                + "r1.release_group=rg1.id AND " + "rg1.name=rn1.id", ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strReleaseGroupName0 = resultSet.getString("releaseGroupName0");
      long lReleaseGroupId0 = resultSet.getLong("releaseGroupId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strReleaseGroupName1 = resultSet.getString("releaseGroupName1");
      long lReleaseGroupId1 = resultSet.getLong("releaseGroupId1");

      // The counter is increased before the skip below, so it counts every row, including those
      // dropped. A progress line is only logged when the row at a multiple of 100000 is not
      // skipped.
      i++;

      // Two releases of the same group map to one releasegroup node, so such rows are skipped
      // rather than linking a node to itself. For example, releases 10 and 11 both in group 5
      // would otherwise give 5 -> 5.
      if (lReleaseGroupId0 == lReleaseGroupId1) {
        continue;
      }

      Long lNodeId0 = getOrCreateNode(lReleaseGroupId0, "releasegroup", strReleaseGroupName0);
      Long lNodeId1 = getOrCreateNode(lReleaseGroupId1, "releasegroup", strReleaseGroupName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_url_work() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_url_work");

    // Here the URL is entity0 and the work is entity1, so the relationship runs from the url node
    // to the work node.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT u.id AS urlId0, u.url AS url0, lt.short_link_phrase AS shortLinkPhrase, "
                + "lt.id AS linkTypeId, w.id AS workId1, wn.name AS workName1 "
                + "FROM musicbrainz.l_url_work AS l_u_w, " + "musicbrainz.link AS l, "
                + "musicbrainz.link_type AS lt, " + "musicbrainz.url AS u, "
                + "musicbrainz.work AS w, musicbrainz.work_name AS wn " + "WHERE " + "l_u_w.link=l.id AND "
                + "l.link_type=lt.id AND " + "l_u_w.entity0=u.id AND " + "l_u_w.entity1=w.id AND " + "w.name=wn.id",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strUrl0 = resultSet.getString("url0");
      long lUrlId0 = resultSet.getLong("urlId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strWorkName1 = resultSet.getString("workName1");
      long lWorkId1 = resultSet.getLong("workId1");

      // The URL string names the node only if loadL_recording_url did not already create a node
      // for this url id.
      Long lNodeId0 = getOrCreateNode(lUrlId0, "url", strUrl0);
      Long lNodeId1 = getOrCreateNode(lWorkId1, "work", strWorkName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadL_work_work() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load l_work_work");

    // Links two works through their work_name names. The relationship points from entity0 to
    // entity1.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT DISTINCT w0.id AS workId0, wn0.name AS workName0, lt.short_link_phrase AS shortLinkPhrase, lt.id AS linkTypeId, w1.id AS workId1, wn1.name AS workName1 "
                + "FROM musicbrainz.l_work_work AS l_w_w, musicbrainz.link AS l, musicbrainz.link_type AS lt, musicbrainz.work AS w0, musicbrainz.work_name AS wn0, "
                + "musicbrainz.work AS w1, musicbrainz.work_name AS wn1 "
                + "WHERE l_w_w.link=l.id AND l.link_type=lt.id AND l_w_w.entity0=w0.id AND w0.name=wn0.id AND "
                + "l_w_w.entity1=w1.id AND w1.name=wn1.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strWorkName0 = resultSet.getString("workName0");
      long lWorkId0 = resultSet.getLong("workId0");

      String strShortLinkPhrase = resultSet.getString("shortLinkPhrase");
      long lLinkTypeId = resultSet.getLong("linkTypeId");

      String strWorkName1 = resultSet.getString("workName1");
      long lWorkId1 = resultSet.getLong("workId1");

      Long lNodeId0 = getOrCreateNode(lWorkId0, "work", strWorkName0);
      Long lNodeId1 = getOrCreateNode(lWorkId1, "work", strWorkName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadReleaseArtists_Tracks() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(
        "Will load release artist=>track relations");

    // Walks release, medium, tracklist, track and recording, and pairs each track with every
    // artist in the release's artist credit. The artist name comes from the credit name
    // (acn.name), which only names a node if this artist id has no node yet. Without DISTINCT, a
    // recording that appears on several releases yields one row per release and track.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement(
        "SELECT an.name AS artistname, acn.artist AS artistId, " + "tn.name AS trackname, rec.id AS recordingId, "
            + "reln.name as releaseName " + "FROM  " + "musicbrainz.artist_credit AS ac, "
            + "musicbrainz.artist_name AS an, " + "musicbrainz.artist_credit_name AS acn, "
            + "musicbrainz.release AS rel, " + "musicbrainz.release_name as reln, " + "musicbrainz.medium AS m, "
            + "musicbrainz.tracklist AS tl, " + "musicbrainz.track AS t, " + "musicbrainz.recording AS rec, "
            + "musicbrainz.track_name AS tn " + "WHERE " + "rel.artist_credit=ac.id AND " + "acn.artist_credit=ac.id AND "
            + "acn.name=an.id AND " + "m.release=rel.id AND " + "rel.name=reln.id AND " + "m.tracklist=tl.id AND "
            + "t.tracklist=tl.id AND " + "t.recording=rec.id AND " + "rec.name=tn.id", ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strArtistname = resultSet.getString("artistname");
      long lArtistId = resultSet.getLong("artistId");

      String strReleaseName = resultSet.getString("releaseName");
      // For a release named "Abbey Road" the phrase reads "created the release 'Abbey Road' with
      // the track". createRelationship still removes any text between braces in it.
      String strShortLinkPhrase = "created the release '" + strReleaseName + "' with the track";
      // Link type -3 sets these release-credit relations apart from the -1 credits and from real
      // MusicBrainz link types.
      long lLinkTypeId = -3;

      String strTrackname = resultSet.getString("trackname");
      long lRecordingId = resultSet.getLong("recordingId");

      Long lNodeId0 = getOrCreateNode(lArtistId, "artist", strArtistname);
      Long lNodeId1 = getOrCreateNode(lRecordingId, "recording", strTrackname);

      // Checks the exact pair of artist node and recording node stored by loadArtists_Tracks and
      // loadL_artist_recording. Pairs created here are not added to the map, so an artist credited
      // on several releases of a recording gets one -3 relation per row.
      boolean bBetterRelationExists = hsArtistNodeId2RecordingNodeIds.containsValue(lNodeId0, lNodeId1);

      if (!bBetterRelationExists) {
        createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);
      }

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadReleaseIds2ReleaseGroupIds() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(
        "will load releaseId=>releaseGroupId mappings");
    // Fills the JDBM map from release id to release-group id. It creates no graph nodes or
    // relationships.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement("SELECT r.id as releaseId, "
        + "rg.id as releasegroupId " + "FROM musicbrainz.release as r, musicbrainz.release_group as rg "
        + "where r.release_group=rg.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      long lReleaseId = resultSet.getLong("releaseId");
      long lReleasegroupId = resultSet.getLong("releasegroupId");

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;

      // Pairs whose two ids are equal are not stored. Release 7 in group 7 leaves no entry, while
      // release 7 in group 9 stores 7 -> 9.
      if (lReleaseId == lReleasegroupId) {
        continue;
      }

      hsReleaseId2ReleaseGroupId.put(lReleaseId, lReleasegroupId);
    }

    // The JDBM store is committed once after all rows are read, not once per row.
    jdbmDB.commit();

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadTrackIds2RecordingIds() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("will load trackId=>recordingId mappings");
    // Maps every track id to its recording id through track.recording. Like the release mapping,
    // it writes only to JDBM.
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement("SELECT t.id as trackId, r.id as recordingId "
        + "FROM musicbrainz.track as t, musicbrainz.recording as r " + "where t.recording=r.id",
        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      long lTrackId = resultSet.getLong("trackId");
      long lRecordingId = resultSet.getLong("recordingId");

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;

      // Equal ids are not stored. Track 12 on recording 12 leaves no entry, while track 12 on
      // recording 40 stores 12 -> 40.
      if (lTrackId == lRecordingId) {
        continue;
      }

      hsTrackId2RecordingId.put(lTrackId, lRecordingId);
    }

    // A single commit after the loop writes out the whole track mapping.
    jdbmDB.commit();

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }

  public void loadTracks_Releases() throws SQLException {
    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info("Will load release=>track relations");

    // Walks from release group through release, medium, tracklist and track to recording. DISTINCT
    // keeps one row for each recording and release group, so a recording on several releases of
    // one group gets a single relation.
    PreparedStatement pstmt = musicbrainzSqlConnection
        .prepareStatement(
            "SELECT distinct rec.id AS recordingId0, tn.name AS trackName0, rg.id AS releaseGroupId1, rn.name AS releaseGroupName1 "
                + "FROM musicbrainz.release AS r, "
                + "musicbrainz.release_name AS rn, "
                + "musicbrainz.release_group AS rg, "
                + "musicbrainz.track AS t, "
                + "musicbrainz.track_name AS tn, "
                + "musicbrainz.medium AS m, "
                + "musicbrainz.tracklist AS tl, "
                + "musicbrainz.recording AS rec "
                + "WHERE "
                + "rg.name=rn.id AND "
                + "r.release_group=rg.id AND "
                + "r.id=m.release AND "
                + "m.tracklist=tl.id AND "
                + "t.tracklist=tl.id AND "
                + "t.recording=rec.id AND "
                + "rec.name=tn.id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(10000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();

    Integer i = 0;

    while (resultSet.next()) {
      String strTrackName0 = resultSet.getString("trackName0");
      long lRecordingId0 = resultSet.getLong("recordingId0");

      // Link type -2 with the phrase "is on release" marks track membership in a release group.
      // The relationship runs from the recording node to the release-group node.
      String strShortLinkPhrase = "is on release";
      long lLinkTypeId = -2;

      String strReleaseGroupName1 = resultSet.getString("releaseGroupName1");
      long lReleaseGroupId1 = resultSet.getLong("releaseGroupId1");

      Long lNodeId0 = getOrCreateNode(lRecordingId0, "recording", strTrackName0);
      // Release groups reached only through track listings get their nodes here, if no earlier
      // loader created them.
      Long lNodeId1 = getOrCreateNode(lReleaseGroupId1, "releasegroup", strReleaseGroupName1);

      createRelationship(lNodeId0, lNodeId1, lLinkTypeId, strShortLinkPhrase);

      if (i % 100000 == 0) {
        java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
      }

      i++;
    }

    java.util.logging.Logger.getLogger(MusicBrainzDB2Graph.class.getName()).info(i.toString());
    resultSet.close();
    pstmt.close();
  }
}
