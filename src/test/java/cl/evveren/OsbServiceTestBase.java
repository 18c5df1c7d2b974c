package cl.evveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.soap.SOAPBinding;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.w3c.dom.NodeList;

import cl.evveren.stub.OsbServiceStub;

/**
 * Base de los tests: levanta el stand-in OSB, arma Dispatch como un cliente JAX-WS y captura lo
 * que slf4j-simple escribe en System.err.
 */
public abstract class OsbServiceTestBase {
  protected static final String NS = "http://osb.evveren.cl/test";
  private static OsbServiceStub stub;
  private static String url;
  private final ByteArrayOutputStream log = new ByteArrayOutputStream();
  private PrintStream err;

  @BeforeClass
  public static void iniciarStub() throws Exception {
    stub = new OsbServiceStub();
    url = stub.start();
  }

  @AfterClass
  public static void detenerStub() {
    stub.stop();
  }

  @Before
  public void capturarLog() {
    err = System.err;
    System.setErr(new PrintStream(log, true));
  }

  @After
  public void restaurarLog() {
    System.setErr(err);
  }

  protected String log() {
    return log.toString();
  }

  /**
   * Dispatch de un Service con el resolver dado (null: sin resolver) y un puerto al stand-in.
   */
  protected static Dispatch<SOAPMessage> dispatch(HandlerResolver resolver) {
    QName puerto = new QName(NS, "OsbPort");
    Service service = Service.create(new QName(NS, "OsbService"));
    if (resolver != null) {
      service.setHandlerResolver(resolver);
    }
    service.addPort(puerto, SOAPBinding.SOAP11HTTP_BINDING, url);
    return service.createDispatch(puerto, SOAPMessage.class, Service.Mode.MESSAGE);
  }

  /**
   * Envia un request cuyo body trae una operacion, o ninguna (el stand-in responde un fault).
   */
  protected static SOAPMessage enviar(Dispatch<SOAPMessage> dispatch, boolean conOperacion) throws SOAPException {
    SOAPMessage request = MessageFactory.newInstance().createMessage();
    if (conOperacion) {
      request.getSOAPBody().addChildElement(new QName(NS, "operacion"));
    }
    return dispatch.invoke(request);
  }

  /**
   * Texto del primer elemento ns:nombre que el servicio recibio en el headerRequest, o null.
   */
  protected static String recibido(SOAPMessage respuesta, String ns, String nombre) throws SOAPException {
    NodeList nodos = respuesta.getSOAPBody().getElementsByTagNameNS(ns, nombre);
    return nodos.getLength() == 0 ? null : nodos.item(0).getTextContent();
  }

  /**
   * Cabecera de ws12, handler3 y handler4 para usuario jperez, rutConDV 12345678-9, pathServices
   * /portal/cartas, canal WEB y sucursal 001: neg es el namespace de headerRequest y
   * datosTransaccion, infra el de los hijos de datosConsumidor.
   */
  protected static void assertCabeceraOsb(SOAPMessage respuesta, String neg, String infra) throws Exception {
    // datosConsumidor trae usuario y pathServices, en ese orden
    assertEquals("jperez/portal/cartas", recibido(respuesta, neg, "datosConsumidor"));
    assertEquals("jperez", recibido(respuesta, infra, "usuario"));
    assertEquals("/portal/cartas", recibido(respuesta, infra, "pathServices"));
    assertTrue(recibido(respuesta, neg, "idTransaccionNegocio").matches("000000" + "0123456789" + "\\d{14}"));
    DatatypeFactory.newInstance().newXMLGregorianCalendar(recibido(respuesta, neg, "fechaHora"));
    assertEquals("WEB", recibido(respuesta, neg, "idCanal"));
    assertEquals("001", recibido(respuesta, neg, "numeroSucursal"));
  }
}
