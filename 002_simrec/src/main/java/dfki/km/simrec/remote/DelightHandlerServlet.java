package dfki.km.simrec.remote;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.XmlRpcServlet;

/**
 * Serves over XML-RPC every class annotated with {@link DelightHandler} in the package of the concrete servlet
 * class and below, under the annotation's name or, where none is given, under the class's simple name.
 */
public class DelightHandlerServlet extends XmlRpcServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	public void init(ServletConfig pConfig) throws ServletException
	{
		// super.init must run first, because it creates the server that getXmlRpcServletServer
		// returns.
		super.init(pConfig);
		// Long parameters, null results and serializable results such as Sets and Map.Entries need the extensions
		((XmlRpcServerConfigImpl) getXmlRpcServletServer().getConfig()).setEnabledForExtensions(true);
	}

	@Override
	protected XmlRpcHandlerMapping newXmlRpcHandlerMapping() throws XmlRpcException
	{
		PropertyHandlerMapping handlerMapping = new PropertyHandlerMapping();
		// Handlers use the server's own type converters, so their parameters convert the same way
		// as the rest of the server.
		handlerMapping.setTypeConverterFactory(getXmlRpcServletServer().getTypeConverterFactory());

		// getClass() is the runtime subclass, so the scan covers that subclass's package and its
		// class loader. The ScanResult is closed when the loop ends.
		try (ScanResult scanResult = new ClassGraph().enableAnnotationInfo().addClassLoader(getClass().getClassLoader())
				.acceptPackages(getClass().getPackage().getName()).scan())
		{
			for (ClassInfo classInfo : scanResult.getClassesWithAnnotation(DelightHandler.class.getName()))
			{
				Class<?> handlerClass = classInfo.loadClass();
				String strName = handlerClass.getAnnotation(DelightHandler.class).name();
				handlerMapping.addHandler(strName.isEmpty() ? handlerClass.getSimpleName() : strName, handlerClass);
			}
		}
		return handlerMapping;
	}
}
