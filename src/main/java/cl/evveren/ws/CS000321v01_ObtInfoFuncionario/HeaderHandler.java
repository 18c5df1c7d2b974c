/*
 * Adds the headers an OSB service expects to each outgoing SOAP request. A headerRequest element
 * holds a consumidor block, built from message-context properties, and a transaccion block, built
 * from the shared config plus a generated id and timestamp. handleMessage drives getSoapMessage,
 * which finds or creates the SOAP header and fills it in order. Inbound messages pass through
 * untouched, and faults are serialized to the log.
 */
package cl.evveren.ws.CS000321v01_ObtInfoFuncionario;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**  
 * Handler para la inyección de los header para comunicarse con OSB
 */
public class HeaderHandler implements SOAPHandler<SOAPMessageContext> {

	private static final String COMMON_HEADER_REQUEST = "http://osb.service.example/ObtieneInformacionFuncionario/";
	private static final String DATOS_CONSUMIDOR_HEADER_REQUEST = "http://osb.service.example/common/HeaderRequest";	
	private static final Logger logger = LoggerFactory.getLogger(HeaderHandler.class);

	/**
	 * Read on every outbound message, so setter changes made after construction show up in later
	 * requests.
	 */
	private ConfigOsbHandlerResolver config;

	public HeaderHandler(ConfigOsbHandlerResolver config) {
		this.config = config;
	}

	public boolean handleMessage(SOAPMessageContext context) {
		Boolean isRequest = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
		// Only outbound requests get headers; replies continue down the chain unchanged.
		if (!isRequest) {
			return true;
		}

		try {
			logger.debug("Handle message con parametros " + config);
			SOAPMessage soapMsg = getSoapMessage(context);
			// Commits the added elements to the message before writeTo serializes it for the debug
			// log.
			soapMsg.saveChanges();
			logger.debug(getStringMessage(soapMsg));
		} catch(SOAPException e) {
			logger.error("Error al obtener header", e);
		}

		return true;

	}

	private SOAPMessage getSoapMessage(SOAPMessageContext context) throws SOAPException {
		SOAPMessage soapMsg = context.getMessage();
		SOAPHeader soapHeader = soapMsg.getSOAPHeader();
		if (soapHeader == null) {
			soapHeader = soapMsg.getSOAPPart().getEnvelope().addHeader();
		}

		// consumidor is appended before transaccion inside one headerRequest element, so that is
		// their order in the request.
		SOAPHeaderElement soapHeaderRequestElement = getHeaderRequest(soapHeader);
		createHeaderConsumidor(soapHeaderRequestElement, context);
        createHeaderTransaccion(soapHeaderRequestElement, context);
		return soapMsg;
	}

    private void createHeaderTransaccion(SOAPHeaderElement soapHeaderRequestElement, SOAPMessageContext context) throws SOAPException {
        // The children use the HeaderRequest namespace, while their parent headerRequest uses the
        // service namespace; canal and sucursal are read from config at send time.
        SOAPElement transaccionElement = soapHeaderRequestElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "transaccion"));
        transaccionElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "idTransaccionNegocio")).addTextNode(getIdTransaccion(context));
        transaccionElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "fechaHora")).addTextNode(getXmlDate());
        transaccionElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "canal")).addTextNode(config.getCanal());
        transaccionElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "sucursal")).addTextNode(config.getSucursal());
    }

    private SOAPElement createHeaderConsumidor(SOAPHeaderElement soapHeaderRequestElement, SOAPMessageContext context) throws SOAPException {
		SOAPElement consumidorElement = soapHeaderRequestElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "consumidor"));
		// idApp is always written and is cast to String, so the value stored under that key must
		// be a String, for example one placed in the proxy's request context.
		consumidorElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "idApp")).addTextNode((String) context.get("idApp"));
        // usuario and pathServices are optional; each element is left out when the context has no value.
        if(context.get("usuario") != null) {
            consumidorElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "usuario")).addTextNode((String) context.get("usuario"));
        }
        if(context.get("pathServices") != null) {
            consumidorElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "pathServices")).addTextNode((String) context.get("pathServices"));
        }
		return consumidorElement;

	}

	private SOAPHeaderElement getHeaderRequest(SOAPHeader soapHeader) throws SOAPException {
		return soapHeader.addHeaderElement(new QName(COMMON_HEADER_REQUEST, "headerRequest"));
	}

	/**
	 * Logs the whole fault message as text and returns true so that fault processing continues.
	 */
	public boolean handleFault(SOAPMessageContext context) {
		SOAPMessage msg = context.getMessage();
		String strMessage = getStringMessage(msg);
		logger.error("Fault: " + strMessage);
		return true;
	}

	private String getStringMessage(SOAPMessage msg) {
		// Returns null when serialization fails, so the fault log then shows null.
		String strMessage = null;
		try {
			ByteArrayOutputStream strOS = new ByteArrayOutputStream();
			msg.writeTo(strOS);
			strMessage = strOS.toString();
			strOS.close();
		} catch (Exception e) {
			logger.error("Error al convertir mensaje a string", e);
		}
		return strMessage;
	}

    /**
     * Builds six zeros reserved for the app id, then, when rutConDV is present, the rut without
     * its hyphen right-aligned in ten characters, then a yyyyMMddHHmmss timestamp; at the end
     * every space becomes a zero. Example: rutConDV 1234567-8 gives 000000 + 0012345678 + 14
     * digits, 30 characters in all; without a rut the id is 20 characters. A rut longer than ten
     * characters is not cut.
     */
    private String getIdTransaccion(SOAPMessageContext context) {
        StringBuilder sb = new StringBuilder();
        Formatter f = new Formatter(sb);
        // %6s reservo 6 caracteres para el id del aplicativo como minimo
        f.format("%6s", "");
        if (context.get("rutConDV") != null) {
              // %10s reservo 10 caracteres para el rut con digito verificador sin guiones (se usa el 0 a la izquierda)
              f.format("%10s", ((String) context.get("rutConDV")).replace("-", ""));
        }
        // The 1$ index makes every field read the same Date, so the parts agree.
        f.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", new Date());
        f.close();
        String idTransaccion = sb.toString().replace(' ', '0');
        logger.debug("idTransaccion: " + idTransaccion);
        return idTransaccion;
    }

    public void close(MessageContext context) {
		/* No implementado */
	}

	public Set<QName> getHeaders() {
		/* No aplica , retornamos una coleccion vacia */
		return Collections.emptySet(); 
	}

	/**
	 * Formats the current time with the default zone offset as an xsd:dateTime string; returns
	 * null if no DatatypeFactory can be created.
	 */
	private String getXmlDate() {
		GregorianCalendar gcal = new GregorianCalendar();
		try {
			XMLGregorianCalendar xmlDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
			return xmlDate.toXMLFormat();
		} catch (DatatypeConfigurationException e) {
			logger.error("Error al generar la fecha",e);
		}
		return null;
	}
}
