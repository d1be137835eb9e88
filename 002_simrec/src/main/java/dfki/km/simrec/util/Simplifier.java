/*
 * Copies the properties of Neo4j nodes and relationships into plain HashMaps, keeping either the
 * stored values or their string forms. Paths can then be kept or printed apart from the graph, for
 * example through the map-based path2String in Beautifier.
 */
package dfki.km.simrec.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.PropertyContainer;

public class Simplifier {

  /**
   * Keeps the path's iteration order of node, relationship, node and so on. The map-based
   * path2String relies on that order to tell nodes from relationships.
   */
  public static LinkedList<Map<String, Object>> path2Simple(Path path) {
    LinkedList<Map<String, Object>> llNodesAndRelations = new LinkedList<>();
    for (PropertyContainer nodeOrRelation : path) {
      llNodesAndRelations.add(nodeOrRelation2Simple(nodeOrRelation));
    }
    return llNodesAndRelations;
  }

  public static Map<String, Object> nodeOrRelation2Simple(PropertyContainer nodeOrRelation) {
    HashMap<String, Object> hsProps = new HashMap<>();
    for (String strPropName : nodeOrRelation.getPropertyKeys()) {
      hsProps.put(strPropName, nodeOrRelation.getProperty(strPropName));
    }
    return hsProps;
  }

  /**
   * A null path returns null here, while path2Simple has no such check.
   */
  public static LinkedList<Map<String, String>> path2SimpleStrings(Path path) {
    if (path == null)
      return null;
    LinkedList<Map<String, String>> llNodesAndRelations = new LinkedList<>();
    for (PropertyContainer nodeOrRelation : path) {
      llNodesAndRelations.add(nodeOrRelation2SimpleStrings(nodeOrRelation));
    }
    return llNodesAndRelations;
  }

  /**
   * Each value is turned into text with its toString, so a number becomes its decimal text.
   */
  public static Map<String, String> nodeOrRelation2SimpleStrings(PropertyContainer nodeOrRelation) {
    HashMap<String, String> hsProps = new HashMap<>();
    for (String strPropName : nodeOrRelation.getPropertyKeys()) {
      hsProps.put(strPropName, nodeOrRelation.getProperty(strPropName).toString());
    }
    return hsProps;
  }
}
