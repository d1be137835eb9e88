/*
 * Tests the XML-RPC face of the explanation tool end to end. A class-level setup imports the
 * sample database into a temporary folder, starts an embedded Jetty with SimRecServlet on
 * localhost, and points one shared client at it. The tests send calls through call(), which puts
 * the handler name in front of each method name. They compare lookups, neighbour counts and path
 * node names with the sample data. A second test reads the handler names a servlet registers, both
 * for the running servlet and for a DelightHandlerServlet subclass built in this package.
 */
package dfki.km.simrec.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dfki.km.simrec.SimRecServlet;
import dfki.km.simrec.musicbrainz.MusicBrainzDB2Graph;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.webserver.XmlRpcServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The explanation tool served by SimRecServlet over XML-RPC, in an embedded Jetty on the sample store.
 */
public class DelightHandlerServletTest
{
	/**
	 * Shared by all tests; started once in the setup and stopped once after the last test.
	 */
	static Server m_server;
	/**
	 * Kept so a test can reach the running servlet instance and inspect its handler mapping.
	 */
	static ServletHolder m_servletHolder;
	/**
	 * Has no server URL until the setup sets its config, so it can only be used after
	 * importSampleAndStartServer.
	 */
	static XmlRpcClient m_client = new XmlRpcClient();

	@BeforeClass
	public static void importSampleAndStartServer() throws Throwable
	{
		// A fresh folder per run keeps the store and the JDBM file apart from data/ and from
		// earlier runs. The settings read these system properties, so they are set before the
		// import runs.
		File dataDir = Files.createTempDirectory("simrec").toFile();
		System.setProperty("simrec.neo4j.path", new File(dataDir, "neo4j").getPath());
		System.setProperty("simrec.jdbm.path", new File(dataDir, "jdbm/simRecMaps").getPath());
		MusicBrainzDB2Graph.main(new String[0]);

		m_server = new Server();
		// No port is set, so Jetty binds a free one; the client reads it back after start.
		ServerConnector connector = new ServerConnector(m_server);
		connector.setHost("localhost");
		m_server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		m_servletHolder = context.addServlet(SimRecServlet.class, "/*");
		m_server.setHandler(context);
		m_server.start();

		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		// getLocalPort is only known once the server has started.
		config.setServerURL(new URL("http://localhost:" + connector.getLocalPort() + "/"));
		// Matches the servlet, which turns extensions on for Long ids, null results and
		// serializable values such as Sets and Map.Entries.
		config.setEnabledForExtensions(true);
		m_client.setConfig(config);
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		m_server.stop();
	}

	/**
	 * Adds the handler prefix; the varargs become the XML-RPC parameters. For example,
	 * call("getNodeNeighbours", 700L, "releasegroup") runs
	 * GraphPathExplanationService.getNodeNeighbours with two parameters.
	 */
	static Object call(String strMethod, Object... params) throws XmlRpcException
	{
		return m_client.execute("GraphPathExplanationService." + strMethod, params);
	}

	/**
	 * Turns a path, sent as an array of property maps, into its names, each followed by '|'.
	 * Relations carry no "name" and show as "-". For example, node A, a relation and node B give
	 * "A|-|B|".
	 */
	@SuppressWarnings("unchecked")
	static String names(Object oPath)
	{
		StringBuilder strbNames = new StringBuilder();
		for (Object oNodeOrRelation : (Object[]) oPath)
			strbNames.append(((Map<String, String>) oNodeOrRelation).getOrDefault("name", "-")).append('|');
		return strbNames.toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void remoteCallerReachesTheToolsCalls() throws Exception
	{
		// The name lookup returns a Set of node ids; the first one is taken.
		Long lEmilie = (Long) ((Set<Long>) call("getNodeIds4Name", "Emilie Autumn", "artist")).iterator().next();
		// MusicBrainz artist id 200 is the path target used below.
		Long lOrdo = (Long) call("getNodeId4MusicBrainzId", 200L, "artist");
		assertEquals("Emilie Autumn", ((Map<String, String>) call("getNode4NodeId", lEmilie)).get("name"));
		assertEquals(lEmilie, call("getNodeId4MusicBrainzId", 100L, "artist"));
		assertEquals("Emilie Autumn", ((Map<String, String>) call("getNode4MusicBrainzId", 100L, "artist")).get("name"));
		assertEquals("Satyriasis: Somewhere Between Equilibrium and Nihilism",
				((Map<String, String>) call("getNode4MusicBrainzId", 7001L, "release")).get("name"));
		// An unknown MusicBrainz id comes back as null.
		assertNull(call("getNodeId4MusicBrainzId", 999999L, "artist"));

		// Each neighbour arrives as a Map.Entry from relation properties to node properties.
		Object[] neighbours = (Object[]) call("getNodeNeighbours", lEmilie);
		assertEquals(7, neighbours.length);
		Map.Entry<Map<String, String>, Map<String, String>> entry = (Map.Entry<Map<String, String>, Map<String, String>>) neighbours[0];
		assertTrue(entry.getKey().containsKey("linkTypeId") && entry.getValue().containsKey("nodeType"));
		// The overload that takes a MusicBrainz id and a node type instead of a node id.
		assertEquals(5, ((Object[]) call("getNodeNeighbours", 700L, "releasegroup")).length);

		// Six hops through Hannah Fury and Spiritual Front; each relation shows as "-".
		String strCheapest = "Emilie Autumn|-|Dream II|-|Hannah Fury|-|Satyriasis: Somewhere Between Equilibrium and Nihilism|-"
				+ "|Spiritual Front|-|Your Sex Is the Scar (feat. Spiritual Front)|-|Ordo Rosarius Equilibrio|";
		assertEquals(strCheapest, names(call("getCheapestPathBetween", lEmilie, lOrdo)));
		// Addressing the ends by MusicBrainz id and type must give the same path as addressing
		// them by node id.
		assertEquals(strCheapest, names(call("getCheapestPathBetween", 100L, "artist", 200L, "artist")));
		// The weighted shortest path takes four hops, through the label Out of Line.
		String strViaOutOfLine = "Emilie Autumn|-|Out of Line|-|Spiritual Front|-|Your Sex Is the Scar (feat. Spiritual Front)|-"
				+ "|Ordo Rosarius Equilibrio|";
		assertEquals(strViaOutOfLine, names(call("getShortestWeightedPathBetween", lEmilie, lOrdo)));
		assertEquals(strViaOutOfLine, names(call("getShortestWeightedPathBetween", 100L, "artist", 200L, "artist")));
		// Nine elements are five nodes plus four relations, so the path has length 4.
		assertEquals(9, ((Object[]) call("getShortestPathBetween", lEmilie, lOrdo)).length);
		assertEquals(9, ((Object[]) call("getShortestPathBetween", 100L, "artist", 200L, "artist")).length);
		// Two distinct paths share the shortest length.
		Set<List<Map<String, String>>> hsPaths = (Set<List<Map<String, String>>>) call("getShortestPathsBetween", lEmilie, lOrdo);
		assertEquals(2, hsPaths.size());
		assertEquals(hsPaths, call("getShortestPathsBetween", 100L, "artist", 200L, "artist"));

		// An unknown handler and an unknown method must both be refused with an XmlRpcException.
		for (String strMethod : new String[] { "NoSuchHandler.getNode4NodeId", "GraphPathExplanationService.noSuchMethod" })
		{
			try
			{
				m_client.execute(strMethod, new Object[] { lEmilie });
				// Reached only if execute returned normally.
				fail(strMethod);
			}
			catch (XmlRpcException e)
			{
				// Each case words its error differently, so either message is accepted.
				assertTrue(e.getMessage(), e.getMessage().contains("No such handler") || e.getMessage().contains("No method"));
			}
		}
	}

	/**
	 * Takes each "Handler.method" name listed by the mapping, keeps the part before the first dot,
	 * and returns the names sorted. The cast assumes a PropertyHandlerMapping, the kind
	 * DelightHandlerServlet builds.
	 */
	static Set<String> handlerNames(XmlRpcServlet servlet) throws Exception
	{
		Set<String> hsNames = new TreeSet<String>();
		for (String strMethod : ((PropertyHandlerMapping) servlet.getXmlRpcServletServer().getHandlerMapping()).getListMethods())
			hsNames.add(strMethod.substring(0, strMethod.indexOf('.')));
		return hsNames;
	}

	@Test
	public void handlersAreFoundBelowTheServletsPackageUnderTheirNames() throws Exception
	{
		// the annotation's name, else the simple name; GraphPathExplanationTool lies in a package below dfki.km.simrec
		assertEquals(Set.of("GraphPathExplanationService", "GraphPathExplanationTool"),
				handlerNames((XmlRpcServlet) m_servletHolder.getServlet()));

		// a servlet in dfki.km.simrec.remote finds none: both handlers lie outside its package
		XmlRpcServlet servlet = new DelightHandlerServlet() {
			// An anonymous subclass: its getClass() lies in dfki.km.simrec.remote, which is the
			// package the scan covers.
			private static final long serialVersionUID = 1L;
		};
		// A bare config is enough for init, which builds the handler mapping.
		servlet.init(new ServletConfig() {
			public String getServletName() { return "remote"; }
			public ServletContext getServletContext() { return null; }
			public String getInitParameter(String strName) { return null; }
			public Enumeration<String> getInitParameterNames() { return Collections.emptyEnumeration(); }
		});
		// No annotated handler lies in or below dfki.km.simrec.remote.
		assertEquals(Set.of(), handlerNames(servlet));
	}
}
