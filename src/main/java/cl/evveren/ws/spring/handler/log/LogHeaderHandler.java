/*
 * Logs each SOAP message that passes through a JAX-WS handler chain, both inbound and outbound, at
 * debug level, and logs fault messages at error level, turning each one into a string with
 * getStringMessage. Both handle methods return true, so processing carries on down the chain after
 * logging.
 */
package cl.evveren.ws.spring.handler.log;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHeaderHandler implements SOAPHandler<SOAPMessageContext> {

	private static final Logger logger = LoggerFactory.getLogger(LogHeaderHandler.class);

    @Override
	public boolean handleMessage(SOAPMessageContext context) {
		// Any exception raised while logging is caught and logged, so a logging failure does not
		// stop the message.
		try {
			SOAPMessage soapMsg = context.getMessage();
            logger.debug(getStringMessage(soapMsg));
		} catch (Exception e) {
			logger.error("Error generico",e);
        }
        return true;
    }

	@Override
	public boolean handleFault(SOAPMessageContext context) {
		SOAPMessage msg = context.getMessage();
		String strMessage = getStringMessage(msg);
		logger.error("Fault: [{}]", strMessage);
		return true;
	}

	/**
	 * Returns null if writeTo fails, and the bytes are decoded with the platform default charset.
	 */
	private String getStringMessage(SOAPMessage msg) {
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

	@Override
    public Set<QName> getHeaders() {
    	return null;
    }

    /**
     * There is nothing to release here, because the handler keeps no per-message state.
     */
    @Override
	public void close(MessageContext context) {

	}

}
