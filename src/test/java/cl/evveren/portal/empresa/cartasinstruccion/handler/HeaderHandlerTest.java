/*
 * Checks that the deprecated cartasinstruccion handler types build the same header that
 * assertCabeceraOsb expects. The test first adds a HeaderHandler by hand to the Dispatch chain and
 * then goes through OsbHandlerResolver. The values reach the Dispatch through an anonymous
 * AbstractWebServiceClient subclass.
 */
package cl.evveren.portal.empresa.cartasinstruccion.handler;

import java.util.List;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.handler.Handler;

import org.junit.Test;

import cl.evveren.OsbServiceTestBase;

/**
 * Needed because the tested types are marked deprecated.
 */
@SuppressWarnings("deprecation")
public class HeaderHandlerTest extends OsbServiceTestBase {
    private static final String NEG = "http://osb.evveren.cl/ent/bch/neg/mci/cabeceraServicios";
    private static final String INFRA = "http://osb.evveren.cl/ent/bch/infra/mci/cabeceraServicios";
    private final AbstractWebServiceClient cliente = new AbstractWebServiceClient() { };

    private void agregarDatos(Dispatch<SOAPMessage> dispatch) {
        cliente.addHeader("usuario", "jperez", dispatch);
        cliente.addHeader("rutConDV", "12345678-9", dispatch);
        cliente.addHeader("pathServices", "/portal/cartas", dispatch);
    }

    @Test
    public void aliasDeprecadosDanLaCabeceraWs12() throws Exception {
        DefaultConfigOsbHandlerResolver config = new DefaultConfigOsbHandlerResolver();
        config.setCanal("WEB");
        config.setSucursal("001");
        // With a null resolver the Service has no handlers, so the HeaderHandler added below is
        // the only one.
        Dispatch<SOAPMessage> dispatch = dispatch(null);
        @SuppressWarnings("rawtypes")
        List<Handler> chain = dispatch.getBinding().getHandlerChain();
        chain.add(new HeaderHandler(config));
        dispatch.getBinding().setHandlerChain(chain);
        agregarDatos(dispatch);
        assertCabeceraOsb(enviar(dispatch, true), NEG, INFRA);

        OsbHandlerResolver resolver = new OsbHandlerResolver("WEB", "001");
        resolver.init();
        dispatch = dispatch(resolver);
        agregarDatos(dispatch);
        assertCabeceraOsb(enviar(dispatch, true), NEG, INFRA);
    }
}
