/*
 * Checks the spring resolver, which takes idApp, canal, sucursal and the headerRequest namespace
 * in its constructor. The single value given to addHeader is the rut, which the service then
 * receives as usuario.
 */
package cl.evveren.ws.spring.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;

import org.junit.Test;

import cl.evveren.OsbServiceTestBase;

public class OsbHandlerResolverTest extends OsbServiceTestBase {
    private static final String HEADER = "http://osb.evveren.cl/ejemplo/header";
    private static final String COMMON = "http://osb.evveren.cl/common/HeaderRequest";

    private static Dispatch<SOAPMessage> dispatchApp() {
        OsbHandlerResolver resolver = new OsbHandlerResolver("APP", "WEB", "001", HEADER);
        resolver.init();
        return dispatch(resolver);
    }

    @Test
    public void agregaHeaderRequestConConsumidorYTransaccion() throws Exception {
        Dispatch<SOAPMessage> dispatch = dispatchApp();
        // Only the rut is passed. It arrives as usuario and also follows idApp inside consumidor.
        new AbstractWebServiceClient() { }.addHeader("12345678-9", dispatch);

        SOAPMessage respuesta = enviar(dispatch, true);

        assertNotNull(recibido(respuesta, HEADER, "headerRequest"));
        // consumidor trae idApp y usuario, en ese orden
        assertEquals("APP12345678-9", recibido(respuesta, COMMON, "consumidor"));
        assertEquals("12345678-9", recibido(respuesta, COMMON, "usuario"));
        // The prefix 000APP is idApp left-padded with zeros to six characters. It is followed by
        // rut 12345678-9 as 0123456789, then fourteen digits.
        assertTrue(recibido(respuesta, COMMON, "idTransaccionNegocio").matches("000APP" + "0123456789" + "\\d{14}"));
        DatatypeFactory.newInstance().newXMLGregorianCalendar(recibido(respuesta, COMMON, "fechaHora"));
        assertEquals("WEB", recibido(respuesta, COMMON, "canal"));
        assertEquals("001", recibido(respuesta, COMMON, "sucursal"));
    }

    @Test
    public void sinRutOmiteUsuario() throws Exception {
        SOAPMessage respuesta = enviar(dispatchApp(), true);

        assertNull(recibido(respuesta, COMMON, "usuario"));
        // Without a rut only the rut part disappears. The 000APP prefix stays because idApp comes
        // from the constructor.
        assertTrue(recibido(respuesta, COMMON, "idTransaccionNegocio").matches("000APP\\d{14}"));
    }
}
