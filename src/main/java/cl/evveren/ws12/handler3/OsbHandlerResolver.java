/*
 * Gives JAX-WS a handler chain holding one HeaderHandler bound to a canal/sucursal configuration.
 * The config comes from a constructor or from setConfig. The chain stays empty until init runs,
 * normally as a PostConstruct callback, so config must be set first. Every port receives the same
 * list.
 */
package cl.evveren.ws12.handler3;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OsbHandlerResolver implements HandlerResolver {

    private static final Logger logger = LoggerFactory.getLogger(OsbHandlerResolver.class);

    private ConfigOsbHandlerResolver config;

    public OsbHandlerResolver(String canal, String sucursal){
        logger.info(String.format("Creando OsbHandlerResolver canal:[%s], sucursal:[%s]", canal, sucursal));
        config = new DefaultConfigOsbHandlerResolver();
        config.setCanal(canal);
        config.setSucursal(sucursal);
    }

    public OsbHandlerResolver(ConfigOsbHandlerResolver config) {
        logger.info("Creando OsbHandlerResolver " + config);
        this.config = config;
    }

    public OsbHandlerResolver() {
        logger.info("Creando OsbHandlerResolver");
    }

    public void setConfig(ConfigOsbHandlerResolver config) {
        this.config = config;
    }

    @PostConstruct
    public void init() {
        // Captures the config reference current at this moment; each call appends another
        // HeaderHandler.
        chain.add(new HeaderHandler(config));
    }

    @Override
    public List<Handler> getHandlerChain(PortInfo portInfo) {
        return chain;
    }

    /**
     * Initialized before any constructor body runs, even though it is declared last.
     */
    private List<Handler> chain = new ArrayList<Handler>();
}
