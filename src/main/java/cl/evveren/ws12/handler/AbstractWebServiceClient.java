package cl.evveren.ws12.handler;

import java.util.Map;

import javax.xml.ws.BindingProvider;

/**
 * Clase Abstracta para los que clientes hereden y de alli se pueda agregar a un WSClient.
 * @see cl.evveren.ws12.handler.IClienteWS
 */
public abstract class AbstractWebServiceClient {

  /**
   * campo must match a key HeaderHandler reads, such as "usuario", "rutConDV" or "pathServices".
   * Proxies that are not a BindingProvider are ignored.
   */
  public void addHeader(String campo, String valor, Object wsProxy) {
    if (wsProxy instanceof BindingProvider) {
      Map<String, Object> context = ((BindingProvider) wsProxy)
          .getRequestContext();
      context.put(campo, valor);
    }
  }
}
