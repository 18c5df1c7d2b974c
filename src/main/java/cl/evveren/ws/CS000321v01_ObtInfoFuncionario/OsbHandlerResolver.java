/*
 * Supplies JAX-WS with a handler chain built from a canal/sucursal config. The config comes from
 * either argument constructor or, with the no-arg constructor, from setConfig. init, marked
 * @PostConstruct so a container calls it after injection, must then run before the chain holds
 * anything. The same list is returned for every port.
 */
package cl.evveren.ws.CS000321v01_ObtInfoFuncionario;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementación del HandlerResolver para la incorporar los handlers que inyectan los Header
 */
public class OsbHandlerResolver implements HandlerResolver  {

	private static final Logger logger = LoggerFactory.getLogger(OsbHandlerResolver.class);

	private ConfigOsbHandlerResolver config;
	
	public OsbHandlerResolver(String canal, String sucursal) {
		logger.info(String.format("Creando OsbHandlerResolver canal:[%s], sucursal:[%s]",canal, sucursal));
		this.config = new DefaultConfigOsbHandlerResolver();
		this.config.setCanal(canal);
		this.config.setSucursal(sucursal);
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
		// HeaderHandler keeps the config reference it is given, so the config must be set before
		// this runs; each call appends another handler.
		chain.add(new HeaderHandler(config));
	}
	
	@Override
	public List<Handler> getHandlerChain(PortInfo portInfo) {
		return chain;
	}
	
	private List<Handler> chain = new ArrayList<Handler>();
}
