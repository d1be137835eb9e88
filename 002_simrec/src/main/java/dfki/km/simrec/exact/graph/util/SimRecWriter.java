/*
 * Builds a graph from MusicBrainz data by overriding the node and relationship hooks of
 * MusicBrainzDB2Graph. getOrCreateNode makes one vertex per type-and-id URI and returns its
 * sequential index. createRelationship turns both indices back into URIs through mMap and adds a
 * labelled edge, so it can only resolve ids that getOrCreateNode has already stored. main runs
 * loadAll, calls shutdown, then writes the graph to XML.
 */
package dfki.km.simrec.exact.graph.util;

import dfki.km.simrec.exact.graph.api.EUEdge;
import dfki.km.simrec.exact.graph.api.EUVertex;
import dfki.km.simrec.exact.graph.impl.EUGraphHandlerImpl;
import dfki.km.simrec.exact.graph.impl.EUGraphIO;
import dfki.km.simrec.musicbrainz.MusicBrainzDB2Graph;

import java.util.Map;

//Initializes the Exact Graph Representation
public class SimRecWriter extends MusicBrainzDB2Graph {

	private int vSize = 0;
	private int eSize = 0;
	/**
	 * Maps vertex index to URI, the reverse of the handler's vertex map, so relationships given as
	 * indices can find their vertices.
	 */
	private Map<Long, String> mMap = jdbmDB.createHashMap("koiosMapID");
	private EUGraphHandlerImpl mHandler = new EUGraphHandlerImpl(jdbmDB);

	@Override
	protected void createRelationship(Long nodeId0, Long nodeId1,
			long lLinkTypeId, String strShortLinkPhrase) {
		EUEdge edge = mHandler.addEdge(mHandler.getVertex(mMap.get(nodeId0)),
				mHandler.getVertex(mMap.get(nodeId1)));
		edge.setLabel(strShortLinkPhrase);
		eSize++;
		if (eSize % 100000 == 0) {
			EULogger.info(eSize + " edges were added...");
		}
	}

	// creates a unique URI for each Node
	private String getURI(Long lMusicBrainzId, String strNodeType) {
		// The type name is followed directly by the id, so type "artist" with id 42 ends in
		// "artist42".
		return "http://research.example/graph#" + strNodeType + lMusicBrainzId;
	}

	@Override
	protected Long getOrCreateNode(Long lMusicBrainzId, String strNodeType,
			String strName) {
		String uri = getURI(lMusicBrainzId, strNodeType);
		Long toReturn;
		// A repeated type and id returns the existing index instead of adding another vertex;
		// vSize is the next index, so indices run 0, 1, 2 in creation order.
		if (!mHandler.getVertexMap().containsKey(uri)) {
			EUVertex vertex = mHandler.addVertex(uri);
			vertex.setLabel(strName);
			vertex.setIndex(vSize);
			toReturn = (long) vSize;
			mMap.put(toReturn, uri);
			vSize++;
			if (vSize % 100000 == 0) {
				EULogger.info(vSize + " vertices were added...");
			}
		} else {
			toReturn = (long) mHandler.getVertex(uri).getIndex();
		}
		return toReturn;
	}

	public static void main(String[] args) throws Exception {
		SimRecWriter writer = new SimRecWriter();
		writer.loadAll();
		shutdown();
		EUGraphIO.write("data/exact/graph.xml", writer.mHandler.getGraph(-1,
				1.0));
	}

}
