package cl.evveren.portal.empresa.cartasinstruccion.handler;

/**
 * Interface de configuración de parametros comunes para OSB
 * @deprecated en Portal Empresas y se encuentra en ws12
 */
@Deprecated
public interface ConfigOsbHandlerResolver {
    /**
     * Read once by the HeaderHandler constructor to build the ws12 configuration.
     */
    String getCanal();

    void setCanal(String canal);

    String getSucursal();

    void setSucursal(String sucursal);
}
