/*
 * Checks the oam resolver, whose client has separate methods for the rut and for pathServices. The
 * rut fills usuario, and together with pathServices it makes up datosConsumidor. headerRequest
 * goes in the namespace given to the constructor.
 */
package cl.evveren.ws.spring.handler.oam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;

import org.junit.Test;

import cl.evveren.OsbServiceTestBase;

public class OsbHandlerResolverTest extends OsbServiceTestBase {
    private static final String HEADER = "http://osb.evveren.cl/ejemplo/header";
    private static final String NEG = "http://osb.evveren.cl/ent/bch/neg/mci/cabeceraServicios";
    private static final String INFRA = "http://osb.evveren.cl/ent/bch/infra/mci/cabeceraServicios";

    /**
     * Canal WEB, sucursal 001 and headerRequest namespace HEADER, with init() called before the
     * Dispatch is built.
     */
    private static Dispatch<SOAPMessage> dispatchOam() {
        OsbHandlerResolver resolver = new OsbHandlerResolver("WEB", "001", HEADER);
        resolver.init();
        return dispatch(resolver);
    }

    @Test
    public void agregaHeaderRequestConDatosConsumidorYTransaccion() throws Exception {
        Dispatch<SOAPMessage> dispatch = dispatchOam();
        AbstractWebServiceClient cliente = new AbstractWebServiceClient() { };
        cliente.addRutHeader("12345678-9", dispatch);
        cliente.addPathServiceHeader("/portal/cartas", dispatch);

        SOAPMessage respuesta = enviar(dispatch, true);

        assertNotNull(recibido(respuesta, HEADER, "headerRequest"));
        // datosConsumidor joins the rut and pathServices in that order, with nothing between them.
        assertEquals("12345678-9/portal/cartas", recibido(respuesta, NEG, "datosConsumidor"));
        assertEquals("12345678-9", recibido(respuesta, INFRA, "usuario"));
        assertEquals("/portal/cartas", recibido(respuesta, INFRA, "pathServices"));
        // Unlike the other variants there is no six-character prefix. The value is rut 12345678-9
        // as 0123456789 followed by fourteen digits.
        assertTrue(recibido(respuesta, NEG, "idTransaccionNegocio").matches("0123456789" + "\\d{14}"));
        DatatypeFactory.newInstance().newXMLGregorianCalendar(recibido(respuesta, NEG, "fechaHora"));
        assertEquals("WEB", recibido(respuesta, NEG, "idCanal"));
        assertEquals("001", recibido(respuesta, NEG, "numeroSucursal"));
    }

    @Test
    public void sinRutNiPathServicesDatosConsumidorVaVacio() throws Exception {
        SOAPMessage respuesta = enviar(dispatchOam(), true);

        // With nothing set, datosConsumidor is still sent but is empty, and idTransaccionNegocio
        // is just the fourteen digits.
        assertEquals("", recibido(respuesta, NEG, "datosConsumidor"));
        assertTrue(recibido(respuesta, NEG, "idTransaccionNegocio").matches("\\d{14}"));
    }
}
