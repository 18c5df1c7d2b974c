/*
 * Sends one request with an operation and one without through each of six handler resolvers,
 * checking the reply from the stub service and the log text captured by OsbServiceTestBase. Only
 * the ws12, handler3, handler4 and spring handlers are expected to log the response at DEBUG. The
 * oam and CS000321v01_ObtInfoFuncionario handlers are expected not to.
 */
package cl.evveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.Test;

/**
 * Cada HeaderHandler deja pasar la respuesta sin cambios (registrandola en debug donde su codigo
 * lo hace) y, ante un SOAP fault del servicio, lo registra en error y lo deja llegar al cliente.
 */
public class RespuestasYFaultsTest extends OsbServiceTestBase {

  @Test
  public void respuestasPasanSinCambiosYFaultsLleganAlCliente() throws Exception {
    // init() runs before the resolver is used. Every resolver here gets canal WEB and sucursal
    // 001, and the spring one also gets idApp APP. The spring and oam ones also take NS as the
    // header namespace.
    cl.evveren.ws12.handler.OsbHandlerResolver ws12 = new cl.evveren.ws12.handler.OsbHandlerResolver("WEB", "001");
    ws12.init();
    verificar(ws12, "cl.evveren.ws12.handler.HeaderHandler", true);
    cl.evveren.ws12.handler3.OsbHandlerResolver ws12v3 = new cl.evveren.ws12.handler3.OsbHandlerResolver("WEB", "001");
    ws12v3.init();
    verificar(ws12v3, "cl.evveren.ws12.handler3.HeaderHandler", true);
    cl.evveren.ws12.handler4.OsbHandlerResolver ws12v4 = new cl.evveren.ws12.handler4.OsbHandlerResolver("WEB", "001");
    ws12v4.init();
    verificar(ws12v4, "cl.evveren.ws12.handler4.HeaderHandler", true);
    cl.evveren.ws.spring.handler.OsbHandlerResolver spring = new cl.evveren.ws.spring.handler.OsbHandlerResolver("APP", "WEB", "001", NS);
    spring.init();
    verificar(spring, "cl.evveren.ws.spring.handler.HeaderHandler", true);
    cl.evveren.ws.spring.handler.oam.OsbHandlerResolver oam = new cl.evveren.ws.spring.handler.oam.OsbHandlerResolver("WEB", "001", NS);
    oam.init();
    verificar(oam, "cl.evveren.ws.spring.handler.oam.HeaderHandler", false);
    cl.evveren.ws.CS000321v01_ObtInfoFuncionario.OsbHandlerResolver funcionario = new cl.evveren.ws.CS000321v01_ObtInfoFuncionario.OsbHandlerResolver("WEB", "001");
    funcionario.init();
    verificar(funcionario, "cl.evveren.ws.CS000321v01_ObtInfoFuncionario.HeaderHandler", false);
  }

  /**
   * handler is the logger name expected in the log lines and also serves as the assertion message.
   * registraRespuesta says whether that logger must write the response at DEBUG.
   */
  private void verificar(HandlerResolver resolver, String handler, boolean registraRespuesta) throws Exception {
    Dispatch<SOAPMessage> dispatch = dispatch(resolver);
    // These values are placed directly in the request context, without going through any
    // AbstractWebServiceClient variant.
    dispatch.getRequestContext().put("idApp", "APP");
    dispatch.getRequestContext().put("usuario", "jperez");

    SOAPMessage respuesta = enviar(dispatch, true);

    // El servicio responde sin header y con la copia del headerRequest en el body.
    SOAPHeader header = respuesta.getSOAPHeader();
    // The stub builds a fresh response and copies headerRequest only into its body. Any header
    // child seen here would therefore have been added on the way back to the client.
    assertTrue(handler, header == null || !header.getChildElements().hasNext());
    assertEquals(handler, 1, respuesta.getSOAPBody().getElementsByTagNameNS("*", "headerRequest").getLength());
    // The pattern needs a DEBUG line from this handler whose message reaches Body><headerRequest
    // before any newline, which means the logged response. (?s) lets .* run across the other log
    // lines.
    assertEquals(handler, registraRespuesta, log().matches("(?s).*DEBUG " + handler + " - <[^\n]*Body><headerRequest.*"));

    // With no operation in the body the stub throws a fault with this fault string. The handler
    // must log it at ERROR and still let the SOAPFaultException reach the caller.
    try {
      enviar(dispatch, false);
      fail(handler + ": se esperaba SOAPFaultException");
    } catch (SOAPFaultException e) {
      assertEquals(handler, "El body no trae operacion", e.getFault().getFaultString());
      assertTrue(handler, log().contains("ERROR " + handler + " - Fault: "));
    }
  }
}
