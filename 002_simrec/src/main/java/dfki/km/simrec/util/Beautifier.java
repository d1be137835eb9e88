/*
 * Builds one-line, human-readable strings for graph nodes, relationships and paths. The input can
 * be live Neo4j property containers or the plain property maps that Simplifier produces. Each
 * element is rendered by a node2String overload as label(type plus extras). The path2String
 * overloads join the elements with " <=> ", wrap nodes in [# #], and put a length in front. That
 * length counts relationships, and weighted paths also get a relevancy.
 */
package dfki.km.simrec.util;

import dfki.km.simrec.explanation.WeightedPath;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.PropertyContainer;
import org.neo4j.graphdb.Relationship;

public class Beautifier {

  /**
   * Renders a property map as label(type[,mb id]). The label comes from name, else
   * shortLinkPhrase, and the type from nodeType, else linkTypeId. For example, {name=Foo,
   * nodeType=artist} gives Foo(artist), and a map with none of these keys gives ().
   */
  public static <T> String node2String(Map<String, T> simpleNodeOrRelation) {
    String strStringRep = "";
    // A key that is present with a null value still wins its branch and appends the text null.
    if (simpleNodeOrRelation.containsKey("name"))
      strStringRep += simpleNodeOrRelation.get("name");
    else if (simpleNodeOrRelation.containsKey("shortLinkPhrase"))
      strStringRep += simpleNodeOrRelation.get("shortLinkPhrase");
    strStringRep += "(";

    if (simpleNodeOrRelation.containsKey("nodeType"))
      strStringRep += simpleNodeOrRelation.get("nodeType");
    else if (simpleNodeOrRelation.containsKey("linkTypeId"))
      strStringRep += simpleNodeOrRelation.get("linkTypeId");

    if (simpleNodeOrRelation.containsKey("musicBrainzId"))
      strStringRep += ",mb " + simpleNodeOrRelation.get("musicBrainzId");

    strStringRep += ")";
    return strStringRep;
  }

  /**
   * Same layout as the map overload, plus the element's graph id after ,n for both nodes and
   * relationships. Two elements with equal properties therefore still print differently.
   */
  public static String node2String(PropertyContainer nodeOrRelation) {
    String strStringRep = "";
    if (nodeOrRelation.hasProperty("name"))
      strStringRep += nodeOrRelation.getProperty("name");
    else if (nodeOrRelation.hasProperty("shortLinkPhrase"))
      strStringRep += nodeOrRelation.getProperty("shortLinkPhrase");

    strStringRep += "(";

    if (nodeOrRelation.hasProperty("nodeType"))
      strStringRep += nodeOrRelation.getProperty("nodeType");
    else if (nodeOrRelation.hasProperty("linkTypeId"))
      strStringRep += nodeOrRelation.getProperty("linkTypeId");

    if (nodeOrRelation.hasProperty("musicBrainzId"))
      strStringRep += ",mb " + nodeOrRelation.getProperty("musicBrainzId");

    if (nodeOrRelation instanceof Node)
      strStringRep += ",n " + ((Node) nodeOrRelation).getId();
    else if (nodeOrRelation instanceof Relationship) {
      strStringRep += ",n " + ((Relationship) nodeOrRelation).getId();
    }
    strStringRep += ")";
    return strStringRep;
  }

  /**
   * Expects nodes at even indices and relationships at odd ones, which is the order a Path
   * iterates in. A plain map carries no element kind, so position is the only clue.
   */
  public static <T> String path2String(List<Map<String, T>> simplePath) {
    if (simplePath == null)
      return "null";
    StringBuilder strbStringRep = new StringBuilder();
    int i = 0;
    // Starts at -1 so the reported length is nodes minus one, the number of relationships. Node,
    // relationship, node gives Length 1, and an empty list gives "Length -1: ".
    int iNodeCount = -1;
    for (Map<String, T> nodeOrRelation : simplePath) {
      if (i != 0) {
        strbStringRep.append(" <=> ");
      }
      if (i % 2 == 0) {
        strbStringRep.append("[#");
      }
      strbStringRep.append(node2String(nodeOrRelation));
      if (i % 2 == 0) {
        strbStringRep.append("#]");
        iNodeCount++;
      }
      i++;
    }
    // Each insert goes to the front, so the prefix is built in reverse and the result starts
    // "Length n: ".
    strbStringRep.insert(0, ": ");
    strbStringRep.insert(0, iNodeCount);
    strbStringRep.insert(0, "Length ");
    return strbStringRep.toString();
  }

  /**
   * Tells nodes from relationships by type instead of by position, so the order of the input does
   * not decide which elements are bracketed.
   */
  public static String path2String(Collection<? extends PropertyContainer> path) {
    if (path == null)
      return "null";
    StringBuilder strbStringRep = new StringBuilder();
    int i = 0;
    int iNodeCount = -1;
    for (PropertyContainer nodeOrRelation : path) {
      if (i != 0) {
        strbStringRep.append(" <=> ");
      }
      if (nodeOrRelation instanceof Node) {
        strbStringRep.append("[#");
      }
      strbStringRep.append(node2String(nodeOrRelation));
      if (nodeOrRelation instanceof Node) {
        strbStringRep.append("#]");
        iNodeCount++;
      }
      i++;
    }
    strbStringRep.insert(0, ": ");
    strbStringRep.insert(0, iNodeCount);
    strbStringRep.insert(0, "Length ");
    return strbStringRep.toString();
  }

  public static String path2String(Path path) {
    if (path == null)
      return "null";
    StringBuilder strbStringRep = new StringBuilder();
    int i = 0;
    int iNodeCount = -1;
    for (PropertyContainer nodeOrRelation : path) {
      if (i != 0) {
        strbStringRep.append(" <=> ");
      }
      if (nodeOrRelation instanceof Node) {
        strbStringRep.append("[#");
      }
      strbStringRep.append(node2String(nodeOrRelation));
      if (nodeOrRelation instanceof Node) {
        strbStringRep.append("#]");
        iNodeCount++;
      }
      i++;
    }
    strbStringRep.insert(0, ": ");
    // For a WeightedPath the weight sits between the length and the colon, giving for example
    // "Length 2, Relevancy 0.5: [#...".
    if (path instanceof WeightedPath) {
      strbStringRep.insert(0, ((WeightedPath) path).getPathWeight());
      strbStringRep.insert(0, ", Relevancy ");
    }
    strbStringRep.insert(0, iNodeCount);
    strbStringRep.insert(0, "Length ");
    return strbStringRep.toString();
  }
}
