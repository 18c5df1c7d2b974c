/*
 * Gives JAX-WS a handler chain whose single entry, a LogHeaderHandler, is added by the
 * @PostConstruct init, and the same list is returned for every port.
 */
package cl.evveren.ws.spring.handler.log;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHandlerResolver implements HandlerResolver {

	private static final Logger logger = LoggerFactory.getLogger(LogHandlerResolver.class);

	public LogHandlerResolver(){
		logger.info("Creando LogHandlerResolver");
	}

    @PostConstruct
    public void init() {
        // Until init runs, getHandlerChain returns an empty list.
        chain.add(new LogHeaderHandler());
    }

	public List<Handler> getHandlerChain(PortInfo portInfo) {
		return chain;
	}

    private List<Handler> chain = new ArrayList<Handler>();

}
