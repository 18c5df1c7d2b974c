/*
 * Checks the headerRequest that this resolver adds. consumidor is built from idApp, usuario and
 * pathServices, and the transaction data carries canal and sucursal. Optional values are left out
 * when they are not set. Values are put on the Dispatch through an anonymous
 * AbstractWebServiceClient subclass before each send.
 */
package cl.evveren.ws.CS000321v01_ObtInfoFuncionario;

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
	private static final String FUNCIONARIO = "http://osb.service.example/ObtieneInformacionFuncionario/";
	private static final String COMMON = "http://osb.service.example/common/HeaderRequest";
	private final AbstractWebServiceClient cliente = new AbstractWebServiceClient() { };

	/**
	 * Gives a Dispatch whose resolver has canal WEB and sucursal 001, with idApp APP and usuario
	 * jperez already set. The caller may add more values before sending.
	 */
	private Dispatch<SOAPMessage> dispatchFuncionario() {
		OsbHandlerResolver resolver = new OsbHandlerResolver("WEB", "001");
		resolver.init();
		Dispatch<SOAPMessage> dispatch = dispatch(resolver);
		cliente.addHeader("idApp", "APP", dispatch);
		cliente.addHeader("usuario", "jperez", dispatch);
		return dispatch;
	}

	@Test
	public void agregaHeaderRequestConConsumidorYTransaccion() throws Exception {
		Dispatch<SOAPMessage> dispatch = dispatchFuncionario();
		cliente.addHeader("rutConDV", "1234567-8", dispatch);
		cliente.addHeader("pathServices", "/funcionario", dispatch);

		SOAPMessage respuesta = enviar(dispatch, true);

		// headerRequest arrives in the FUNCIONARIO namespace, while its children are looked up in
		// COMMON.
		assertNotNull(recibido(respuesta, FUNCIONARIO, "headerRequest"));
		// consumidor trae idApp, usuario y pathServices, en ese orden
		assertEquals("APPjperez/funcionario", recibido(respuesta, COMMON, "consumidor"));
		// Rut 1234567-8 appears as 0012345678, which is its digits without the dash, left-padded
		// with zeros to ten. It comes after six zeros and before fourteen more digits. idApp APP
		// does not appear in this value.
		assertTrue(recibido(respuesta, COMMON, "idTransaccionNegocio").matches("000000" + "0012345678" + "\\d{14}"));
		DatatypeFactory.newInstance().newXMLGregorianCalendar(recibido(respuesta, COMMON, "fechaHora"));
		assertEquals("WEB", recibido(respuesta, COMMON, "canal"));
		assertEquals("001", recibido(respuesta, COMMON, "sucursal"));
	}

	@Test
	public void sinRutNiPathServicesLosOmite() throws Exception {
		SOAPMessage respuesta = enviar(dispatchFuncionario(), true);

		assertNull(recibido(respuesta, COMMON, "pathServices"));
		// Without rutConDV the rut part drops out, leaving six zeros followed by fourteen digits.
		assertTrue(recibido(respuesta, COMMON, "idTransaccionNegocio").matches("000000\\d{14}"));
	}

	@Test
	public void sinUsuarioLoOmiteYEnviaElRequest() throws Exception {
		OsbHandlerResolver resolver = new OsbHandlerResolver("WEB", "001");
		resolver.init();
		Dispatch<SOAPMessage> dispatch = dispatch(resolver);
		cliente.addHeader("idApp", "APP", dispatch);

		SOAPMessage respuesta = enviar(dispatch, true);

		assertNull(recibido(respuesta, COMMON, "usuario"));
		// When only idApp is set, consumidor holds just APP.
		assertEquals("APP", recibido(respuesta, COMMON, "consumidor"));
	}
}
