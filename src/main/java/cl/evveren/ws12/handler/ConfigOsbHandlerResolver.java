package cl.evveren.ws12.handler;

/**
 * Interface de configuración para los Handler
 *
 * @see cl.evveren.ws12.handler.OsbHandlerResolver
 */
public interface ConfigOsbHandlerResolver {
  /**
   * Holds no header namespace; HeaderHandler uses a fixed one for headerRequest.
   */
  String getCanal();

  void setCanal(String canal);

  String getSucursal();

  void setSucursal(String sucursal);
}
