/*
 * Checks that LogHandlerResolver only logs. It adds no headerRequest and logs the outgoing and
 * incoming messages at DEBUG. A fault is logged at ERROR, and the SOAPFaultException still reaches
 * the caller.
 */
package cl.evveren.ws.spring.handler.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.Test;

import cl.evveren.OsbServiceTestBase;

public class LogHandlerResolverTest extends OsbServiceTestBase {
    private static final String HANDLER = "cl.evveren.ws.spring.handler.log.LogHeaderHandler - ";

    @Test
    public void registraCadaMensajeSinCambiarloYElFaultComoError() throws Exception {
        LogHandlerResolver resolver = new LogHandlerResolver();
        resolver.init();
        Dispatch<SOAPMessage> dispatch = dispatch(resolver);

        SOAPMessage respuesta = enviar(dispatch, true);

        // El request salio sin headerRequest, asi que el servicio respondio un body vacio.
        assertFalse(respuesta.getSOAPBody().getChildElements().hasNext());
        // Splitting on the DEBUG prefix gives three parts when there are exactly two DEBUG lines.
        // The first is the request with its operation, and the second is the response, whose empty
        // body serializes as Body/>.
        String[] debug = log().split("DEBUG " + HANDLER);
        assertEquals(3, debug.length);
        assertTrue(debug[1].contains("<operacion"));
        assertTrue(debug[2].contains("Body/>"));

        try {
            enviar(dispatch, false);
            fail("se esperaba SOAPFaultException");
        } catch (SOAPFaultException e) {
            assertTrue(log().contains("ERROR " + HANDLER + "Fault: [<"));
        }
    }
}
