package cl.evveren.ws.spring.handler.oam;

/**
 * Interface de configuración para los Handler
 *
 * @see OsbHandlerResolver
 */
public interface ConfigOsbHandlerResolver {
  String getCanal();

  void setCanal(String canal);

  String getSucursal();

  void setSucursal(String sucursal);

  /**
   * Used as the namespace URI of the headerRequest element that HeaderHandler adds.
   */
  String getHeader();

  void setHeader(String header);

}
