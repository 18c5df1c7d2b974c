/*
 * Contract for the four strings HeaderHandler writes into outgoing SOAP headers: application id,
 * canal, sucursal and the namespace of headerRequest.
 */
package cl.evveren.ws.spring.handler;

public interface ConfigOsbHandlerResolver {
    public String getIdApp();
    public void setIdApp(String idApp);
    public String getCanal();
    public void setCanal(String canal);
    public String getSucursal();
    public void setSucursal(String sucursal);
    public String getHeader();
    public void setHeader(String header);
}
