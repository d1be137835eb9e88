/*
 * Marks the inherited graph path explanation tool as a Delight handler named
 * GraphPathExplanationService, adding no behaviour of its own.
 */
package dfki.km.simrec;

import dfki.km.simrec.explanation.GraphPathExplanationTool;
import dfki.km.simrec.remote.DelightHandler;

@DelightHandler(name = "GraphPathExplanationService")
public class GraphPathExplanationService extends GraphPathExplanationTool {

}
