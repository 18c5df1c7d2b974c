/*
 * Adds a headerRequest block to each outbound SOAP message and logs messages at debug level. On an
 * outbound call, handleMessage gets or creates the SOAP header and appends one headerRequest
 * element. It fills datosConsumidor from optional context keys, and fills datosTransaccion from a
 * generated id, the current time and the shared config, then saves the message. Inbound messages
 * and faults are only serialized and logged. Every path returns true so the handler chain carries
 * on, and SOAP errors are logged rather than thrown.
 */
package cl.evveren.ws12.handler3;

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

public class HeaderHandler implements SOAPHandler<SOAPMessageContext> {

	/**
	 * Namespace for headerRequest, datosConsumidor, datosTransaccion and the four transaction
	 * fields.
	 */
	private static final String COMMON_HEADER_REQUEST = "http://osb.bank.example/ent/bch/neg/mci/cabeceraServicios/v/3";

    /**
     * Namespace used only for the usuario and pathServices children inside datosConsumidor.
     */
    private static final String DATOS_CONSUMIDOR_HEADER_REQUEST = "http://osb.bank.example/ent/bch/infra/mci/cabeceraServicios/v/2";

    private static final Logger logger = LoggerFactory.getLogger(HeaderHandler.class);

    /**
     * Held by reference and read on every outbound message, so later setter calls on the same
     * object affect the requests that follow.
     */
    private ConfigOsbHandlerResolver config;

    public HeaderHandler(ConfigOsbHandlerResolver config){
        this.config = config;
    }


    @Override
    public boolean handleMessage(SOAPMessageContext context) {

        // True when the message is being sent; request headers are built only in that case.
        boolean isRequest = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);

        //
        // SOLAMENTE SE AGREGAN LOS HEADERS PARA LLAMADAS OUTBOUND
        //


        try {

            // Inbound messages are left unchanged and only serialized for the debug log.
            if (!isRequest) { // RESPUESTA
                SOAPMessage soapMsg = context.getMessage();
                // Imprimir solo si es DEBUG
                logger.debug(getStringMessage(soapMsg));
            } else { // REQUEST
                logger.debug("Handle message con parametros " + config);
       
                SOAPMessage soapMsg = getSoapMessage(context);
                // Commits the added header elements so that the message written by
                // getStringMessage includes them.
                soapMsg.saveChanges();

                // Imprimir solo si es DEBUG
                logger.debug(getStringMessage(soapMsg));
            }

        } catch (SOAPException e) {
            // The exception is logged and swallowed; the message goes on with whatever header
            // elements were already added.
            logger.error("Error al obtener header", e);
        }

        // Returning true lets the remaining handlers and the call itself proceed in every case.
        return true;
    }
    

    private SOAPMessage getSoapMessage(SOAPMessageContext context) throws SOAPException {

        SOAPMessage soapMsg = context.getMessage();
        SOAPHeader soapHeader = soapMsg.getSOAPHeader();

        // An envelope without a Header element gets a new empty one, so headerRequest has a
        // parent.
        if (soapHeader == null) {
            soapHeader = soapMsg.getSOAPPart().getEnvelope().addHeader();
        }

        // A fresh headerRequest is appended on each call; one left from an earlier pass is not
        // reused.
        SOAPHeaderElement soapHeaderRequestElement = getHeaderRequest(soapHeader);

        // This order puts datosConsumidor before datosTransaccion inside headerRequest.
        createHeaderConsumidor(soapHeaderRequestElement, context);
        createHeaderTransaccion(soapHeaderRequestElement, context);

        return soapMsg;
    }


    /**
     * Appends datosTransaccion with four children in a fixed order: idTransaccionNegocio,
     * fechaHora, idCanal and numeroSucursal. canal and sucursal are read from config at the moment
     * of the call.
     */
    private void createHeaderTransaccion(SOAPHeaderElement soapHeaderRequestElement, SOAPMessageContext context) throws SOAPException {

        SOAPElement transaccionElement = soapHeaderRequestElement.addChildElement(
                new QName(COMMON_HEADER_REQUEST, "datosTransaccion"));

        transaccionElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "idTransaccionNegocio"))
                .addTextNode(getIdTransaccion(context));

        transaccionElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "fechaHora"))
                .addTextNode(getXmlDate());

        transaccionElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "idCanal"))
                .addTextNode(config.getCanal());

        transaccionElement.addChildElement(new QName(COMMON_HEADER_REQUEST, "numeroSucursal"))
                .addTextNode(config.getSucursal());
    }


    /**
     * Keys set on the proxy's request context through addHeader are read here. usuario and
     * pathServices are written only when present.
     */
    private SOAPElement createHeaderConsumidor(SOAPHeaderElement soapHeaderRequestElement, SOAPMessageContext context) throws SOAPException {

        SOAPElement consumidorElement = soapHeaderRequestElement.addChildElement(
                new QName(COMMON_HEADER_REQUEST,"datosConsumidor"));

        // The value must be a String. Any other type throws ClassCastException, which
        // handleMessage does not catch.
        if (context.get("usuario") != null) {
            consumidorElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST,"usuario"))
                    .addTextNode((String) context.get("usuario"));
        }

        if (context.get("pathServices") != null) {
            consumidorElement.addChildElement(new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "pathServices"))
                    .addTextNode((String) context.get("pathServices"));
        }

        return consumidorElement;
    }

    private SOAPHeaderElement getHeaderRequest(SOAPHeader soapHeader) throws SOAPException {
        return soapHeader.addHeaderElement(new QName(COMMON_HEADER_REQUEST, "headerRequest"));
    }


    @Override
    public boolean handleFault(SOAPMessageContext context) {

        // Serializes the whole fault message and logs it at error level; returning true lets fault
        // processing continue.
        SOAPMessage msg = context.getMessage();
        String strMessage = getStringMessage(msg);
        logger.error("Fault: " + strMessage);

        return true;
    }

    private String getStringMessage(SOAPMessage msg) {
        String strMessage = null;
        try {
            ByteArrayOutputStream strOS = new ByteArrayOutputStream();
            msg.writeTo(strOS);
            // Bytes are decoded with the platform default charset. On any failure the error is
            // logged and null is returned.
            strMessage = strOS.toString();
            strOS.close();
        } catch (Exception e2) {
            logger.error("Error al convertir mensaje a string", e2);
        }

        return strMessage;
    }

    /**
     * Builds a digit string from a six-zero prefix, an optional ten-wide value from the rutConDV
     * key, and a 14-digit timestamp.
     */
    private String getIdTransaccion(SOAPMessageContext context) {

    	StringBuilder sb = new StringBuilder();
        Formatter f = new Formatter(sb);

        // Writes six spaces, which the final replace turns into "000000".
        f.format("%6s", "");
        
        if (context.get("rutConDV") != null) {
            // Hyphens are removed and the value is right-aligned in ten characters. For example,
            // "1234567-8" becomes "12345678", is padded to "  12345678", and later becomes
            // "0012345678". Longer values are not truncated.
            f.format("%10s", ((String)context.get("rutConDV")).replace("-", ""));
        }

        // Appends local year, month, day, hour, minute and second as 14 digits, all taken from one
        // Date so the fields agree.
        f.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", new Date());
        f.close();
        
        // Every space becomes a zero, whether it is padding or not. The result is 20 characters
        // without rutConDV and 30 with a ten-character one.
        String idTransaccion = sb.toString().replace(' ', '0');

        logger.debug("idTransaccion: " + idTransaccion);
        
        return idTransaccion;
    }

    @Override
    public void close(MessageContext context) {

    }

    @Override
    public Set<QName> getHeaders() {
        return null;
    }

    private String getXmlDate() {
        // Current time in the default time zone. toXMLFormat renders it as an xs:dateTime string
        // with milliseconds and the zone offset.
        GregorianCalendar gcal = new GregorianCalendar();

        try {
            XMLGregorianCalendar xmlDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
            return xmlDate.toXMLFormat();
        } catch (DatatypeConfigurationException e) {

            logger.error("Error al generar la fecha", e);
        }

        // Reached only when no DatatypeFactory can be created; the caller then receives null.
        return null;
    }
}
