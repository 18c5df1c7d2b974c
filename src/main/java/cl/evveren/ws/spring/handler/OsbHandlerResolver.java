/*
 * Gives JAX-WS a handler chain that holds one HeaderHandler built from a ConfigOsbHandlerResolver.
 * The config comes from one of three constructors or from setConfig. The @PostConstruct init then
 * wraps whatever config is set at that moment and appends it to chain, and getHandlerChain hands
 * back that list.
 */
package cl.evveren.ws.spring.handler;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OsbHandlerResolver implements HandlerResolver {

	/**
	 * Logger de la clase
	 */
	private static final Logger logger = LoggerFactory.getLogger(OsbHandlerResolver.class);
    private ConfigOsbHandlerResolver config;

	/**
	 * Constructor
	 *
	 * @param idApp
	 * @param canal
	 * @param sucursal
	 * @param namespace
	 */
	public OsbHandlerResolver(String idApp, String canal, String sucursal, String namespace) {
		logger.info(String.format("Creando OsbHandlerResolver idAPP:[%s], canal:[%s], sucursal:[%s], namespace:[%s]",idApp,canal,sucursal,namespace));
        // Builds a DefaultConfigOsbHandlerResolver, and namespace is stored as header, which
        // becomes the namespace URI of the headerRequest element.
        config = new DefaultConfigOsbHandlerResolver();
		config.setCanal(canal);
        config.setHeader(namespace);
        config.setIdApp(idApp);
        config.setSucursal(sucursal);
	}

    public OsbHandlerResolver(ConfigOsbHandlerResolver config){
        logger.info("Creando OsbHandlerResolver " + config);
        this.config = config;
    }

	/**
	 * Leaves config null, so setConfig must run before init, or else HeaderHandler receives a null
	 * config.
	 */
	public OsbHandlerResolver(){
		logger.info("Creando OsbHandlerResolver");
	}

    public void setConfig(ConfigOsbHandlerResolver config) {
        this.config = config;
    }

    @PostConstruct
    public void init(){
        chain.add(new HeaderHandler(config));
    }

	/*
	 * (non-Javadoc)
	 * @see javax.xml.ws.handler.HandlerResolver#getHandlerChain(javax.xml.ws.handler.PortInfo)
	 */
	public List<Handler> getHandlerChain(PortInfo portInfo) {
		// PortInfo is ignored, so every port shares this one list instance.
		return chain;
	}

    private List<Handler> chain = new ArrayList<Handler>();

}
