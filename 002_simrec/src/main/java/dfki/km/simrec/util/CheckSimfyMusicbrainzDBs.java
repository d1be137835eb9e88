/*
 * Measures how far two music catalogues overlap, one read over JDBC from PostgreSQL and one from
 * MySQL. It normalizes artist names and artist-plus-title track keys, then counts how many keys
 * from the MySQL side also occur on the PostgreSQL side. A static initializer opens both
 * connections and a file-backed JDBM store once per class load, and a shutdown hook closes them.
 * Every instance method reads these shared static fields, so instances hold no state of their own.
 * main prints the artist overlap first and the track overlap second, each with counts, elapsed
 * times and both percentages.
 */
package dfki.km.simrec.util;

import de.dfki.inquisition.file.FileUtils;
import de.dfki.inquisition.processes.StopWatch;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jdbm.DB;
import org.apache.jdbm.DBMaker;
import org.junit.Test;

public class CheckSimfyMusicbrainzDBs {

  /**
   * Shared by every instance and by the shutdown hook; each is set once in the static initializer
   * and not reassigned afterwards.
   */
  protected static Connection musicbrainzSqlConnection;
  protected static Connection simFyMySqlConnection;
  /**
   * Holds the track key sets as persistent tree sets, while the artist sets stay in ordinary
   * HashSets.
   */
  protected static DB        jdbmDB;
  static {

    // One Properties object serves both connections; the MySQL user and password overwrite the
    // PostgreSQL entries before the second connect.
    Properties connectionProps = new Properties();

    try {
      // get postgres db connection
      connectionProps.put("user", "example_pg_user");
      connectionProps.put("password", "<PG_PASSWORD>");
      // The URL can be overridden with the system property simrec.check.musicbrainz.url; otherwise
      // the built-in default is used.
      musicbrainzSqlConnection = DriverManager.getConnection(System.getProperty("simrec.check.musicbrainz.url", "jdbc:postgresql://pgdb-host.example:5432/musicbrainz_db"),
          connectionProps);
      // The PostgreSQL driver honours a fetch size, and so streams large results instead of
      // loading them whole, only when auto-commit is off.
      musicbrainzSqlConnection.setAutoCommit(false);
      System.out.println("postgres connection established");
    
      //get mysql connection
      Class.forName("com.mysql.jdbc.Driver").newInstance();
      connectionProps.put("user", "example_mysql_user");
      connectionProps.put("password", "<MYSQL_PASSWORD>");
      // Overridable through simrec.check.simfy.url, in the same way as the PostgreSQL URL.
      simFyMySqlConnection = DriverManager.getConnection(System.getProperty("simrec.check.simfy.url", "jdbc:mysql://mysqldb-host.example/simfyItemSimilarities"), connectionProps);
      System.out.println("mysql connection established");

      
      //get jdbm db connection
      jdbmDB = DBMaker.openFile("/data/example/simRecMaps").useRandomAccessFile().disableTransactions().deleteFilesAfterClose().enableHardCache().disableLocking().make();
      // Registered only when every connection opened. If any step fails, the exception is
      // logged and rethrown, so the class fails to load.
      registerShutdownHook();
    }
    catch (Exception e) {
      Logger.getLogger(CheckSimfyMusicbrainzDBs.class.getName()).log(Level.SEVERE, "Error", e);
      // Wrapping the error in ExceptionInInitializerError makes the first use of this class fail.
      // Later accesses in the same JVM then get NoClassDefFoundError.
      throw new ExceptionInInitializerError(e);
    }
  }

  public static void main(String[] args) throws Exception {
    printlnSimfyMusicbrainzArtistOverlap();
    printlnSimfyMusicbrainzTracksOverlap();
  }
  
  /**
   * Builds both normalized track key sets, then counts how many MySQL-side keys are also in the
   * PostgreSQL-side set. Matching is exact on the lowercased, trimmed "artist: title" string, so
   * any other spelling difference counts as a miss.
   */
  public static void printlnSimfyMusicbrainzTracksOverlap() throws Exception {
    CheckSimfyMusicbrainzDBs dBs = new CheckSimfyMusicbrainzDBs();
    System.out.println("will get tracks from simfy");
    long lStart = StopWatch.startAndLogTime(Level.INFO);
    Set<String> hsSimfyTracks = dBs.getSimfyTracks();
    // The returned value is kept in lStart and passed to the next stopAndPrintDistance, which
    // measures the PostgreSQL fetch without another startAndLogTime call.
    lStart = StopWatch.stopAndPrintDistance(lStart);
    System.out.println(hsSimfyTracks.size() + " tracks found");
    
    System.out.println("will get tracks from musicbrainz");
    Set<String> hsMusicBrainzTracks = dBs.getMusicBrainzTracks();      
    lStart = StopWatch.stopAndPrintDistance(lStart);
    System.out.println(hsMusicBrainzTracks.size() + " tracks found");
    
    System.out.println("will count common tracks");
    lStart = StopWatch.startAndLogTime(Level.INFO);
    int iSimfyTrackInMusicBrainzTracksCount = 0;
    // Each key is counted once, because both sides are sets.
    for (String strSimfyTrack : hsSimfyTracks) {
      if (hsMusicBrainzTracks.contains(strSimfyTrack)) {
        iSimfyTrackInMusicBrainzTracksCount++;
      }
    }
    lStart = StopWatch.stopAndPrintDistance(lStart);
    System.out.println("Common track names: " + iSimfyTrackInMusicBrainzTracksCount + " overall musicbrainz: " + hsMusicBrainzTracks.size() + " overall simfy: "
        + hsSimfyTracks.size());
    // Uses double arithmetic: 50 common keys over 200 PostgreSQL-side keys print 25.0. An empty
    // set gives 0 common keys and so 0.0/0, which prints NaN instead of throwing.
    System.out.println("percentage inside Musicbrainz: " + iSimfyTrackInMusicBrainzTracksCount * 100.0 / hsMusicBrainzTracks.size());
    System.out.println("percentage inside Simfy: " + iSimfyTrackInMusicBrainzTracksCount * 100.0 / hsSimfyTracks.size());
  }
  
  /**
   * Same flow as the track report, but both artist sets are in-memory HashSets.
   */
  public static void printlnSimfyMusicbrainzArtistOverlap() throws Exception {
    CheckSimfyMusicbrainzDBs dBs = new CheckSimfyMusicbrainzDBs();
    
    System.out.println("will get artists from simfy");
    long lStart = StopWatch.startAndLogTime(Level.INFO);
    HashSet<String> hsSimfyArtists = dBs.getSimfyArtists();
    lStart = StopWatch.stopAndPrintDistance(lStart);
    System.out.println(hsSimfyArtists.size() + " artists found");
    
    System.out.println("will get artists from musicbrainz");
    HashSet<String> hsMusicBrainzArtists = dBs.getMusicBrainzArtists();      
    lStart = StopWatch.stopAndPrintDistance(lStart);
    System.out.println(hsMusicBrainzArtists.size() + " artists found");
    
    System.out.println("will count common artists");
    lStart = StopWatch.startAndLogTime(Level.INFO);
    int iSimfyArtistInMusicBrainzArtistsCount = 0;
    for (String simfyArtist : hsSimfyArtists) {
      if (hsMusicBrainzArtists.contains(simfyArtist)) {
        iSimfyArtistInMusicBrainzArtistsCount++;
      }
    }
    lStart = StopWatch.stopAndPrintDistance(lStart);
    System.out.println("Common artist names: " + iSimfyArtistInMusicBrainzArtistsCount + " overall musicbrainz: " + hsMusicBrainzArtists.size() + " overall simfy: "
        + hsSimfyArtists.size());
    System.out.println("percentage inside Musicbrainz: " + iSimfyArtistInMusicBrainzArtistsCount * 100.0 / hsMusicBrainzArtists.size());
    System.out.println("percentage inside Simfy: " + iSimfyArtistInMusicBrainzArtistsCount * 100.0 / hsSimfyArtists.size());
  }
  
  /**
   * Closes the MySQL connection, then PostgreSQL, then the JDBM store, skipping any that is null.
   * One try covers all three, so an exception from an earlier close skips the later ones and is
   * only logged.
   */
  protected static void registerShutdownHook()
  {
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        try {
          if (simFyMySqlConnection != null) {
            simFyMySqlConnection.close();
          }
          if (musicbrainzSqlConnection != null) {
            musicbrainzSqlConnection.close();
          }
          if (jdbmDB != null) {
            jdbmDB.close();
          }
          
        }
        catch (Exception e) {
          Logger.getLogger(CheckSimfyMusicbrainzDBs.class.getName()).log(Level.SEVERE, "Error", e);
        }
      }
    });
  }

  /**
   * Joins each track to its name and, through its artist credit, to the credited artist name. It
   * stores "artist: title" in lowercase with outer whitespace removed, the same key form
   * getSimfyTracks builds, so the two sets can be compared directly.
   */
  public Set<String> getMusicBrainzTracks() throws SQLException {
    // Persistent tree set named musicbrainzTracks in the shared JDBM store; repeated keys collapse
    // into one entry.
    Set<String> hsTrackNames = jdbmDB.createTreeSet("musicbrainzTracks");
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement( 
        "SELECT an.name AS artistname, tn.name AS trackname FROM musicbrainz.track AS t, " +
        "musicbrainz.track_name AS tn, musicbrainz.artist_credit AS ac, musicbrainz.artist_name AS an " +
        "WHERE tn.id=t.name AND t.artist_credit=ac.id AND ac.name=an.id",
        ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY);
    // Rows arrive in batches of 1000 because auto-commit is off on this connection.
    pstmt.setFetchSize(1000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();
    System.out.println("will iterate over musicbrainz tracks");
    int i = 0;
    while (resultSet.next()) {
      String strArtistName = resultSet.getString("artistname");
      String strTitle = resultSet.getString("trackname");
      hsTrackNames.add(strArtistName.trim().toLowerCase() + ": " + strTitle.trim().toLowerCase());
      // The pre-increment prints the row count at 100000, 200000 and so on, never at 0.
      if (++i % 100000 == 0)
        System.out.println(i);
    }
    System.out.println("found " + hsTrackNames.size() + " musicbrainz tracks (artist+title)");
    resultSet.close();
    pstmt.close();
    
    return hsTrackNames;
  }

  /**
   * Reads every row of artist_name into an in-memory set. Names that differ only in case or outer
   * whitespace merge, so the size can be below the table's row count.
   */
  public HashSet<String> getMusicBrainzArtists() throws SQLException {
    HashSet<String> hsArtistNames = new HashSet<>();
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement( 
        "SELECT name FROM musicbrainz.artist_name",
        ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(1000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();
    while (resultSet.next()) {
      String strArtistName = resultSet.getString("name");
      hsArtistNames.add(strArtistName.trim().toLowerCase());
    }
    System.out.println("found " + hsArtistNames.size() + " musicbrainz artists");
    resultSet.close();
    pstmt.close();
    
    return hsArtistNames;
  }

  /**
   * Returns the raw row count of artist_name before any normalization, or -1 if no row comes back.
   * COUNT(*) yields one row, so the loop body runs once.
   */
  public int getMusicBrainzArtistsCount() throws SQLException {
    PreparedStatement pstmt = musicbrainzSqlConnection.prepareStatement( 
        "SELECT COUNT(*) FROM musicbrainz.artist_name",
        ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(1000);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();
    int iCount = -1;
    while (resultSet.next()) {
      iCount = resultSet.getInt(1);
    }
    resultSet.close();
    pstmt.close();
    
    return iCount;
  }

  /**
   * JUnit test that writes every normalized "artist: title" key from the MySQL Tracks table to
   * artistsWithTrackName.txt, one per line in UTF-8. Duplicates are written too, since no set is
   * involved.
   */
  @Test
  public void getSimfyTracks4TestCase() throws Exception {
    PreparedStatement pstmt = simFyMySqlConnection
        .prepareStatement("SELECT artist_name, title from Tracks", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    // Integer.MIN_VALUE with a forward-only, read-only statement makes the MySQL driver stream
    // rows one at a time instead of buffering the whole result.
    pstmt.setFetchSize(Integer.MIN_VALUE);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();
    System.out.println("will iterate over simfy tracks");
    int i = 0;
    while (resultSet.next()) {
      String strArtistName = resultSet.getString("artist_name");
      String strTitle = resultSet.getString("title");
      String strArtistWithTitle = strArtistName.trim().toLowerCase() + ": " + strTitle.trim().toLowerCase();
      FileUtils.append2File(strArtistWithTitle + '\n', "artistsWithTrackName.txt", "UTF-8");
      // The check runs before the increment, so progress prints 0, 10000, 20000 and so on.
      if (i % 10000 == 0) {
        System.out.println(i);
      }
      i++;
    }

    resultSet.close();
    pstmt.close();
    System.out.println("finished");
  }

  /**
   * Builds the same key form as getMusicBrainzTracks, read from the MySQL Tracks table into the
   * persistent set simfyTracks.
   */
  public Set<String> getSimfyTracks() throws SQLException {
    Set<String> hsTrackNames = jdbmDB.createTreeSet("simfyTracks");
    
    PreparedStatement pstmt = simFyMySqlConnection
        .prepareStatement("SELECT artist_name, title from Tracks", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(Integer.MIN_VALUE);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();
    System.out.println("will iterate over simfy tracks");
    int i = 0;
    while (resultSet.next()) {
      String strArtistName = resultSet.getString("artist_name");
      String strTitle = resultSet.getString("title");
      hsTrackNames.add(strArtistName.trim().toLowerCase() + ": " + strTitle.trim().toLowerCase());
      // Unlike getMusicBrainzTracks, this prints 0 first, then again every 100000 rows.
      if (i % 100000 == 0) {
        System.out.println(i);
      }
      i++;
    }
    System.out.println("found " + hsTrackNames.size() + " simfy tracks (artist+title)");
    resultSet.close();
    pstmt.close();
    
    return hsTrackNames;
  }

  /**
   * DISTINCT removes exact duplicates in SQL; the set then merges names that match only after
   * trimming and lowercasing.
   */
  public HashSet<String> getSimfyArtists() throws SQLException {
    HashSet<String> hsArtistNames = new HashSet<>();
    PreparedStatement pstmt = simFyMySqlConnection
        .prepareStatement("SELECT distinct artist_name from Artists", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(Integer.MIN_VALUE);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();
    while (resultSet.next()) {
      String strArtistName = resultSet.getString("artist_name");
      hsArtistNames.add(strArtistName.trim().toLowerCase());
    }
    System.out.println("found " + hsArtistNames.size() + " simfy artists");
    resultSet.close();
    pstmt.close();
    
    return hsArtistNames;
  }

  /**
   * Counts all Artists rows, duplicates included, so the result can exceed the size returned by
   * getSimfyArtists.
   */
  public int getSimfyArtistsCount() throws SQLException {
    PreparedStatement pstmt = simFyMySqlConnection
        .prepareStatement("SELECT COUNT(*) FROM Artists", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    pstmt.setFetchSize(Integer.MIN_VALUE);
    pstmt.execute();
    ResultSet resultSet = pstmt.getResultSet();
    int iCount = -1;
    while (resultSet.next()) {
      iCount = resultSet.getInt(1);
    }
    resultSet.close();
    pstmt.close();
    
    return iCount;
  }



}
