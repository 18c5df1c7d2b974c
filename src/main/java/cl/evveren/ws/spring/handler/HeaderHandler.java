package cl.evveren.ws.spring.handler;

import java.io.ByteArrayOutputStream;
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
 * Clase que implementa la interfaz {@link SOAPHandler}.
 *
 */
public class HeaderHandler implements SOAPHandler<SOAPMessageContext> {

    /**
     * Namespace of every child element under headerRequest; headerRequest itself takes its
     * namespace from config.getHeader().
     */
    private final String COMMON_HEADER_REQUEST = "http://osb.evveren.cl/common/HeaderRequest";
	/**
	 * Logger de la clase
	 */
	private static final Logger logger = LoggerFactory.getLogger(HeaderHandler.class);

    private ConfigOsbHandlerResolver config;

    /**
     * Constructor de la clase
     *
     * @param config configuracion con idApp, canal, sucursal y namespace del header
     */
    public HeaderHandler(ConfigOsbHandlerResolver config) {
       this.config = config;
    }

    /**
     * Always returns true so the chain continues; a failure is only logged and the message
     * proceeds as it stands.
     */
    public boolean handleMessage(SOAPMessageContext context) {
		logger.debug("Version 1.4.8");
		// Only outbound messages, the requests this client sends, get the header; inbound ones are
		// just logged.
		boolean isRequest = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
		SOAPMessage soapMsg;
		try {
			if (isRequest) {
                logger.debug("Handle message con parametros {}", config);
				soapMsg = getSoapMessage(context);
				// Commits the header edits to the message before it is written out for logging.
				soapMsg.saveChanges();
                logger.debug(getStringMessage(soapMsg));
			} else {
				soapMsg = context.getMessage();
                logger.debug(getStringMessage(soapMsg));
			}
		} catch (SOAPException e) {
			logger.error("Error al obtener header",e);
		} catch (Exception e) {
			logger.error("Error generico",e);
        }
        return true;
    }

	/**
	 * Obtiene el mensaje Header y lo configura con los datos necesarios
	 * @param context
	 * @return
	 * @throws SOAPException
	 */
	private SOAPMessage getSoapMessage(SOAPMessageContext context) throws SOAPException {
		SOAPMessage soapMsg = context.getMessage();
		SOAPHeader soapHeader = soapMsg.getSOAPHeader();
		// A message may arrive with no header, so one is added to the envelope first.
		if (soapHeader == null) {
			soapHeader = soapMsg.getSOAPPart().getEnvelope().addHeader();
		}
		// Each call adds a new headerRequest element, so handling the same message twice would
		// yield two of them.
		SOAPHeaderElement soapHeaderRequestElement = getHeaderRequest(soapHeader);
		// Children are appended in call order, so consumidor comes before transaccion in the XML.
		createHeaderConsumidor(soapHeaderRequestElement, context);
		createHeaderTransaccion(soapHeaderRequestElement,context);
		return soapMsg;
	}

	/**
	 * Crea y setea los datos del header transaccion
	 * @param soapHeaderRequestElement
	 * @param context
	 * @throws SOAPException
	 */
	private void createHeaderTransaccion(SOAPHeaderElement soapHeaderRequestElement, SOAPMessageContext context) throws SOAPException {
		SOAPElement transaccionElement = soapHeaderRequestElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "transaccion"));
		transaccionElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "idTransaccionNegocio" )).addTextNode(getIdTransaccion(context));
		transaccionElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "fechaHora")).addTextNode(getXmlDate());
		transaccionElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "canal")).addTextNode(config.getCanal());
		transaccionElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "sucursal")).addTextNode(config.getSucursal());
	}

	/**
	 * Crea y setea los datos del header consumidor
	 * @param soapHeaderRequestElement
	 * @param context
	 * @return
	 * @throws SOAPException
	 */
	private SOAPElement createHeaderConsumidor(SOAPHeaderElement soapHeaderRequestElement, SOAPMessageContext context) throws SOAPException {
		SOAPElement consumidorElement = soapHeaderRequestElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "consumidor"));
		consumidorElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "idApp"))
				.addTextNode(config.getIdApp());
		// usuario is written only when the client stored "rutConDV" through addHeader.
		if(context.get("rutConDV") != null){
			consumidorElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "usuario"))
					.addTextNode((String)context.get("rutConDV"));
		}
		return consumidorElement;
	}

	/**
	 * Crea el element header y lo agrega al mensaje existente
	 * @param soapHeader
	 * @return
	 * @throws SOAPException
	 */
	private SOAPHeaderElement getHeaderRequest(SOAPHeader soapHeader) throws SOAPException {
		return soapHeader.addHeaderElement(new QName(config.getHeader(), "headerRequest"));
	}

	/**
	 * Método que implemento la interface SOAPHandler.
	 */
	public boolean handleFault(SOAPMessageContext context) {
		SOAPMessage msg = context.getMessage();
		String strMessage = getStringMessage(msg);
		logger.error("Fault: [{}]", strMessage);
		return true;
	}

	/**
	 * Obtiene el mensaje en formato String
	 * @param msg
	 * @return
	 */
	private String getStringMessage(SOAPMessage msg) {
		// Returns null when serialization fails, and callers log that null as is.
		String strMessage = null;
		try {
			ByteArrayOutputStream strOS = new ByteArrayOutputStream();
			msg.writeTo(strOS);
			strMessage = strOS.toString();
			strOS.close();
		} catch (Exception e) {
			logger.error("Error al convertir mensaje a string",e);
		}
		return strMessage;
	}

	/**
	 * Permite obtener la fecha dada por el sistema operativo
	 * en formato XMl
	 * @return Fecha en formato XML
	 */
    private String getXmlDate() {
        GregorianCalendar gcal = new GregorianCalendar();
        try {
            // Current time in the default time zone, with the offset included in the text.
            XMLGregorianCalendar xmlDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
            return xmlDate.toXMLFormat();
        } catch (DatatypeConfigurationException e) {
            logger.error("Error al generar la fecha", e);
        }
        return null;
    }

    public Set<QName> getHeaders() {
    	return null;
    }

	public void close(MessageContext context) {

	}

	/**
	 * Genera la idTransaccion para las llamadas a OSB.
	 *
	 * @return idTransaccion formada a partir
	 *         de los parametros del header transaccion, usuario y fecha del servidor
	 */
	private String getIdTransaccion(SOAPMessageContext context) {
		// Example: idApp "APP" and rut "12345678-9" give "000APP", then "0123456789", then 14
		// digits yyyyMMddHHmmss, 30 characters in all. Without a rut the result is 20 characters.
		// Values longer than the widths are not truncated.
		StringBuilder sb = new StringBuilder();
		Formatter f = new Formatter(sb);
		f.format("%6s",config.getIdApp());
		if(context.get("rutConDV") != null) {
			f.format("%10s", ((String)context.get("rutConDV")).replace("-",""));
		}
		f.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", new Date());
		f.close();
		// Turns the width padding into zeros; any space inside idApp or the rut also becomes '0'.
		String idTransaccion = sb.toString().replace(' ','0');
		logger.debug("idTransaccion: " + idTransaccion);
		return idTransaccion;
	}
}
