package cl.evveren.ws.spring.handler.oam;

import java.util.Map;

import javax.xml.ws.BindingProvider;

/**
 * Clase Abstracta para los que clientes hereden y de alli se pueda agregar a un WSClient.
 * @see IClienteWS
 */
public abstract class AbstractWebServiceClient {
  /**
   * Stores the rut under "rutConDV", the key HeaderHandler reads for usuario and
   * idTransaccionNegocio.
   */
  public void addRutHeader(String rutConDV, Object wsProxy) {
    addingAtribute(rutConDV, "rutConDV", wsProxy);
  }

  public void addPathServiceHeader(String pathServices, Object wsProxy) {
    addingAtribute(pathServices, "pathServices", wsProxy);
  }

  /**
   * Proxies that are not a BindingProvider are ignored without error.
   */
  private void addingAtribute(String param, String nameParam, Object wsProxy) {
    if (wsProxy instanceof BindingProvider) {
      Map<String, Object> context = ((BindingProvider) wsProxy)
          .getRequestContext();
      context.put(nameParam, param);
    }
  }

}
