/*
 * Checks the ws12 resolver built in three ways: a DefaultConfigOsbHandlerResolver in the
 * constructor, a config given through setConfig, and canal plus sucursal passed directly. Each way
 * calls init() before the Dispatch is built. usuario, rutConDV and pathServices are put on the
 * Dispatch by name through an anonymous AbstractWebServiceClient subclass.
 */
package cl.evveren.ws12.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;

import org.junit.Test;

import cl.evveren.OsbServiceTestBase;

public class OsbHandlerResolverTest extends OsbServiceTestBase {
  private static final String NEG = "http://osb.evveren.cl/ent/bch/neg/mci/cabeceraServicios";
  private static final String INFRA = "http://osb.evveren.cl/ent/bch/infra/mci/cabeceraServicios";
  private final AbstractWebServiceClient cliente = new AbstractWebServiceClient() { };

  @Test
  public void agregaHeaderRequestConDatosConsumidorYTransaccion() throws Exception {
    OsbHandlerResolver resolver = new OsbHandlerResolver(new DefaultConfigOsbHandlerResolver("WEB", "001"));
    resolver.init();
    Dispatch<SOAPMessage> dispatch = dispatch(resolver);
    cliente.addHeader("usuario", "jperez", dispatch);
    cliente.addHeader("rutConDV", "12345678-9", dispatch);
    cliente.addHeader("pathServices", "/portal/cartas", dispatch);

    // assertCabeceraOsb expects exactly these three values, with canal WEB and sucursal 001.
    assertCabeceraOsb(enviar(dispatch, true), NEG, INFRA);
  }

  @Test
  public void sinRutNiPathServicesLosOmite() throws Exception {
    OsbHandlerResolver resolver = new OsbHandlerResolver();
    resolver.setConfig(new DefaultConfigOsbHandlerResolver("APP", "002"));
    resolver.init();
    Dispatch<SOAPMessage> dispatch = dispatch(resolver);
    cliente.addHeader("usuario", "jperez", dispatch);

    SOAPMessage respuesta = enviar(dispatch, true);

    assertNull(recibido(respuesta, INFRA, "pathServices"));
    // With no rutConDV the transaction id is six zeros followed by fourteen digits.
    assertTrue(recibido(respuesta, NEG, "idTransaccionNegocio").matches("000000\\d{14}"));
    // Shows that the config given through setConfig is in effect, since canal is APP rather than
    // WEB.
    assertEquals("APP", recibido(respuesta, NEG, "idCanal"));
  }

  @Test
  public void sinUsuarioLoOmiteYEnviaElRequest() throws Exception {
    OsbHandlerResolver resolver = new OsbHandlerResolver("WEB", "001");
    resolver.init();

    // No values are set on the Dispatch, and the request must still go out with idCanal filled in
    // from the resolver.
    SOAPMessage respuesta = enviar(dispatch(resolver), true);

    assertNull(recibido(respuesta, INFRA, "usuario"));
    assertEquals("WEB", recibido(respuesta, NEG, "idCanal"));
  }
}
