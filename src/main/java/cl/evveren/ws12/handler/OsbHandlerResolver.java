/*
 * Gives JAX-WS clients a handler chain holding a HeaderHandler built with the canal and sucursal
 * config. The config comes from a constructor or setConfig. init, run by the container after
 * construction, wraps whatever config is set then, and getHandlerChain hands back that same list
 * for every port.
 */
package cl.evveren.ws12.handler;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Se agrega esta clase a la configuracion de cada Servicio.
 * <pre>
 * &lt;bean id="osbHandlerResolver"
 * class="cl.evveren.ws12.handler.OsbHandlerResolver"&gt;
 * &lt;/bean&gt;
 * .
 * .
 * &lt;jaxws:client id="cmrgcdsvc"
 * serviceClass="cl.bchile.cmrgcoe.CMRGCOE"
 * handlerResolver="osbHandlerResolver"
 * &lt;/jaxws:client&gt;
 * </pre>
 *
 */
public class OsbHandlerResolver implements HandlerResolver {
  private static final Logger logger = LoggerFactory.getLogger(OsbHandlerResolver.class);
  private ConfigOsbHandlerResolver config;

  public OsbHandlerResolver(String canal, String sucursal) {
    logger.info(String.format("Creando OsbHandlerResolver canal:[%s], sucursal:[%s]", canal, sucursal));
    config = new DefaultConfigOsbHandlerResolver();
    config.setCanal(canal);
    config.setSucursal(sucursal);
  }

  public OsbHandlerResolver(ConfigOsbHandlerResolver config) {
    logger.info("Creando OsbHandlerResolver " + config);
    this.config = config;
  }

  /**
   * config stays null here, so setConfig has to run before init.
   */
  public OsbHandlerResolver() {
    //Constructor vacio para instanciamiento desde Spring.
    logger.info("Creando OsbHandlerResolver");
  }

  public void setConfig(ConfigOsbHandlerResolver config) {
    this.config = config;
  }

  @PostConstruct
  public void init() {
    // Each call appends one more HeaderHandler; before it runs the chain is empty.
    chain.add(new HeaderHandler(config));
  }

  public List<Handler> getHandlerChain(PortInfo portInfo) {
    return chain;
  }

  /**
   * Initialized before any constructor body runs, so init can add to it.
   */
  private List<Handler> chain = new ArrayList<>();
}
