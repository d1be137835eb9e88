package dfki.km.simrec.exact.graph.api;

//A vertex of the exact graph, named by its URI
public class EUVertex {

	private final String uri;
	private String label;
	/**
	 * Starts at 0; EUGraphIO writes "n"+index as the node id, so written vertices need distinct
	 * indexes.
	 */
	private int index;

	public EUVertex(String uri) {
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
