/*
 * Adds a headerRequest block to each outbound SOAP message and logs inbound ones at debug. For
 * requests, getSoapMessage finds or creates the SOAP header and appends headerRequest. It fills
 * datosConsumidor from the context keys usuario and pathServices, then datosTransaccion with an id
 * built from rutConDV and the time, a timestamp, and canal and sucursal from the shared config.
 * Faults are logged in full.
 */
package cl.evveren.ws12.handler;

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
 * Agrega la cabecera headerRequest (datos del consumidor y de la transaccion)
 * a los mensajes salientes hacia el OSB y registra los mensajes entrantes.
 */
public class HeaderHandler implements SOAPHandler<SOAPMessageContext> {
  /**
   * Namespace of headerRequest and everything under it except usuario and pathServices, which use
   * DATOS_CONSUMIDOR_HEADER_REQUEST.
   */
  private static final String COMMON_HEADER_REQUEST = "http://osb.evveren.cl/ent/bch/neg/mci/cabeceraServicios";
  private static final String DATOS_CONSUMIDOR_HEADER_REQUEST = "http://osb.evveren.cl/ent/bch/infra/mci/cabeceraServicios";
  private static final Logger logger = LoggerFactory.getLogger(HeaderHandler.class);
  private ConfigOsbHandlerResolver config;

  public HeaderHandler(ConfigOsbHandlerResolver config) {
    this.config = config;
  }

  public boolean handleMessage(SOAPMessageContext context) {
    SOAPMessage soapMsg;
    boolean isRequest = (Boolean) context.get(
        MessageContext.MESSAGE_OUTBOUND_PROPERTY);
    try {
      // Inbound responses are serialized and logged but never changed; returning true passes them
      // on to the client.
      if (!isRequest) {
        soapMsg = context.getMessage();
        logger.debug(getStringMessage(soapMsg));
        return true;
      }
      logger.debug("Handle message con parametros " + config);
      soapMsg = getSoapMessage(context);
      soapMsg.saveChanges();
      logger.debug(getStringMessage(soapMsg));
    } catch (SOAPException e) {
      // Failures are only logged; the request still goes out with whatever elements were added
      // before the exception.
      logger.error("Error al obtener header", e);
    }

    // Always true, so the chain and the call continue even when the header could not be built.
    return true;
  }

  private SOAPMessage getSoapMessage(SOAPMessageContext context)
      throws SOAPException {
    SOAPMessage soapMsg = context.getMessage();
    SOAPHeader soapHeader = soapMsg.getSOAPHeader();
    if (soapHeader == null) {
      soapHeader = soapMsg.getSOAPPart().getEnvelope().addHeader();
    }
    // Appends a new headerRequest each time without looking for one already present in the header.
    SOAPHeaderElement soapHeaderRequestElement = getHeaderRequest(soapHeader);
    createHeaderConsumidor(soapHeaderRequestElement, context);
    createHeaderTransaccion(soapHeaderRequestElement, context);
    return soapMsg;
  }

  private void createHeaderTransaccion(SOAPHeaderElement soapHeaderRequestElement,
      SOAPMessageContext context) throws SOAPException {
    SOAPElement transaccionElement = soapHeaderRequestElement
        .addChildElement(
            new QName(COMMON_HEADER_REQUEST, "datosTransaccion"));
    transaccionElement.addChildElement(
        new QName(COMMON_HEADER_REQUEST, "idTransaccionNegocio"))
        .addTextNode(getIdTransaccion(context));
    transaccionElement.addChildElement(
        new QName(COMMON_HEADER_REQUEST, "fechaHora"))
        .addTextNode(getXmlDate());
    transaccionElement.addChildElement(
        new QName(COMMON_HEADER_REQUEST, "idCanal"))
        .addTextNode(this.config.getCanal());
    transaccionElement.addChildElement(
        new QName(COMMON_HEADER_REQUEST, "numeroSucursal"))
        .addTextNode(this.config.getSucursal());
  }

  /**
   * usuario, from the "usuario" context key, and pathServices are written only when they are set.
   */
  private SOAPElement createHeaderConsumidor(SOAPHeaderElement soapHeaderRequestElement,
      SOAPMessageContext context) throws SOAPException {
    SOAPElement consumidorElement = soapHeaderRequestElement
        .addChildElement(
            new QName(COMMON_HEADER_REQUEST, "datosConsumidor"));
    if (context.get("usuario") != null) {
      consumidorElement.addChildElement(
          new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "usuario"))
          .addTextNode((String) context.get("usuario"));
    }
    if (context.get("pathServices") != null) {
      consumidorElement.addChildElement(
          new QName(DATOS_CONSUMIDOR_HEADER_REQUEST, "pathServices"))
          .addTextNode((String) context.get("pathServices"));
    }
    return consumidorElement;
  }

  private SOAPHeaderElement getHeaderRequest(SOAPHeader soapHeader)
      throws SOAPException {
    // The namespace is fixed here, since this config carries no header value.
    return soapHeader
        .addHeaderElement(new QName(COMMON_HEADER_REQUEST, "headerRequest"));
  }

  @Override
  public boolean handleFault(SOAPMessageContext context) {
    // Fault messages are logged at error level; returning true lets fault processing continue.
    SOAPMessage msg = context.getMessage();
    String strMessage = getStringMessage(msg);
    logger.error("Fault: " + strMessage);
    return true;
  }

  private String getStringMessage(SOAPMessage msg) {
    // Returns null after logging when serialization throws; toString decodes with the platform
    // default charset.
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

  private String getIdTransaccion(SOAPMessageContext context) {
    StringBuilder sb = new StringBuilder();
    Formatter f = new Formatter(sb);
    // 6 ceros + rut sin guion rellenado con ceros a 10 posiciones (si existe) + fecha-hora yyyyMMddHHmmss
    f.format("%6s", "");
    if (context.get("rutConDV") != null) {
      // The rut comes from rutConDV, not the usuario key the header field uses. The hyphen is
      // dropped and %10s left-pads to 10, so 1234-5 becomes five spaces plus 12345.
      f.format("%10s", ((String) context.get("rutConDV"))
          .replace("-", ""));
    }
    // All 14 digits yyyyMMddHHmmss come from one Date via the 1$ index, in the default time zone.
    f.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", new Date());

    f.close();
    // With 1234-5 this yields 000000, then 0000012345, then 14 time digits, 30 characters; without
    // rutConDV it is 20 characters.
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
    GregorianCalendar gcal = new GregorianCalendar();
    try {
      XMLGregorianCalendar xmlDate = DatatypeFactory.newInstance()
          .newXMLGregorianCalendar(gcal);
      return xmlDate.toXMLFormat();
    } catch (DatatypeConfigurationException e) {
      logger.error("Error al generar la fecha", e);
    }
    // Reached only when no DatatypeFactory can be created; fechaHora then receives a null text.
    return null;
  }

}
