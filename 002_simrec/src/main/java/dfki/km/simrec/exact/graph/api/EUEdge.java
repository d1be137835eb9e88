/*
 * Holds one edge of the exact graph: a source and a target vertex fixed at creation, and a label
 * that can be set later.
 */
package dfki.km.simrec.exact.graph.api;

//An edge of the exact graph between two vertices
public class EUEdge {

	private final EUVertex source;
	private final EUVertex target;
	private String label;

	public EUEdge(EUVertex source, EUVertex target) {
		this.source = source;
		this.target = target;
	}

	public EUVertex getSource() {
		return source;
	}

	public EUVertex getTarget() {
		return target;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
