/*
 * Checks that the handler3 resolver sends the same header fields as ws12, with headerRequest and
 * the transaction data in the v/3 namespace and the datosConsumidor children in v/2. It also
 * checks that a missing usuario is left out without stopping the request.
 */
package cl.evveren.ws12.handler3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;

import org.junit.Test;

import cl.evveren.OsbServiceTestBase;

public class OsbHandlerResolverTest extends OsbServiceTestBase {
    private static final String NEG = "http://osb.bank.example/ent/bch/neg/mci/cabeceraServicios/v/3";
    private static final String INFRA = "http://osb.bank.example/ent/bch/infra/mci/cabeceraServicios/v/2";

    @Test
    public void agregaHeaderRequestEnNamespacesV3YV2() throws Exception {
        OsbHandlerResolver resolver = new OsbHandlerResolver("WEB", "001");
        resolver.init();
        Dispatch<SOAPMessage> dispatch = dispatch(resolver);
        AbstractWebServiceClient cliente = new AbstractWebServiceClient() { };
        cliente.addHeader("usuario", "jperez", dispatch);
        cliente.addHeader("rutConDV", "12345678-9", dispatch);
        cliente.addHeader("pathServices", "/portal/cartas", dispatch);

        // NEG and INFRA tell assertCabeceraOsb which namespaces to look for, so a field in the
        // wrong version would come back null.
        assertCabeceraOsb(enviar(dispatch, true), NEG, INFRA);
    }

    @Test
    public void sinUsuarioLoOmiteYEnviaElRequest() throws Exception {
        OsbHandlerResolver resolver = new OsbHandlerResolver("WEB", "001");
        resolver.init();

        SOAPMessage respuesta = enviar(dispatch(resolver), true);

        // With no usuario on the Dispatch the element is left out, while idCanal still comes from
        // the resolver.
        assertNull(recibido(respuesta, INFRA, "usuario"));
        assertEquals("WEB", recibido(respuesta, NEG, "idCanal"));
    }
}
