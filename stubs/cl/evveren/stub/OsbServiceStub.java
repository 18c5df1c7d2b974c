package cl.evveren.stub;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.soap.SOAPFaultException;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in del servicio OSB al que van dirigidos los headers; no es el servicio real.
 * Endpoint JAX-WS publicado en 127.0.0.1, en el puerto de la propiedad osb.stub.port
 * (0, por defecto, toma uno libre). Responde cada request con una copia en el body de cada
 * headerRequest recibido (body vacio si no llego ninguno), y con un SOAP fault cuando el body
 * del request no trae elemento de operacion.
 */
@WebServiceProvider
@ServiceMode(Service.Mode.MESSAGE)
public class OsbServiceStub implements Provider<SOAPMessage> {

    private HttpServer server;
    private Endpoint endpoint;

    /**
     * Publica el endpoint y retorna su URL.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("osb.stub.port", 0)), 0);
        server.start();
        endpoint = Endpoint.create(this);
        endpoint.publish(server.createContext("/osb"));
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/osb";
    }

    public void stop() {
        endpoint.stop();
        server.stop(0);
    }

    @Override
    public SOAPMessage invoke(SOAPMessage request) {
        try {
            if (!tieneElemento(request.getSOAPBody().getChildElements())) {
                throw new SOAPFaultException(SOAPFactory.newInstance().createFault(
                        "El body no trae operacion", new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, "Client")));
            }
            SOAPMessage response = MessageFactory.newInstance().createMessage();
            SOAPHeader header = request.getSOAPHeader();
            Iterator<Node> it = header == null ? null : header.getChildElements();
            while (it != null && it.hasNext()) {
                Node node = it.next();
                if (node instanceof SOAPElement && "headerRequest".equals(node.getLocalName())) {
                    response.getSOAPBody().appendChild(response.getSOAPPart().importNode(node, true));
                }
            }
            response.saveChanges();
            return response;
        } catch (SOAPException e) {
            throw new WebServiceException(e);
        }
    }

    private static boolean tieneElemento(Iterator<Node> nodes) {
        while (nodes.hasNext()) {
            if (nodes.next() instanceof SOAPElement) {
                return true;
            }
        }
        return false;
    }
}
