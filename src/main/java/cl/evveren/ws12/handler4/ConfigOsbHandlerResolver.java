/*
 * Mutable canal and sucursal values that HeaderHandler writes into outbound headers.
 */
package cl.evveren.ws12.handler4;

public interface ConfigOsbHandlerResolver {
    String getCanal();
    void setCanal(String canal);

    String getSucursal();
    void setSucursal(String sucursal);
}
