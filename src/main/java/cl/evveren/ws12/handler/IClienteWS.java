package cl.evveren.ws12.handler;

/**
 * Identifica a un cliente que agrega Headers a su {@link javax.xml.ws.BindingProvider}
 *  la cual es utilizada en el {@link cl.evveren.ws12.handler.HeaderHandler}
 */
public interface IClienteWS {
  /**
   * The implementer decides which context key header is stored under.
   */
  void addHeader(String header, Object wsProxy);
}
