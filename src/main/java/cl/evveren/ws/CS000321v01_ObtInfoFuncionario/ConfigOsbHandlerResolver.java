package cl.evveren.ws.CS000321v01_ObtInfoFuncionario;

/**
 * Interface de configuración de parametros comunes para OSB
 */
public interface ConfigOsbHandlerResolver {
    /**
     * Both values are written into every outbound request's transaccion header.
     */
    String getCanal();

    void setCanal(String canal);

    String getSucursal();

    void setSucursal(String sucursal);
}
