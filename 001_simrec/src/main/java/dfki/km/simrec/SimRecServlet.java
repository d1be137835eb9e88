/*
 * Hands all request handling to the inherited handler servlet, adding only a serialization id.
 */
package dfki.km.simrec;

import dfki.km.simrec.remote.DelightHandlerServlet;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns={"/*"})
public class SimRecServlet extends DelightHandlerServlet {

	private static final long serialVersionUID = -4433284338929111115L;

}
