package cl.evveren.ws.spring.handler.oam;

/**
 * Identifica a un cliente que agrega Headers a su {@link javax.xml.ws.BindingProvider}
 *  la cual es utilizada en el {@link HeaderHandler}
 */
public interface IClienteWS {
  /**
   * The implementer decides which context key header is stored under.
   */
  public void addHeader(String header, Object wsProxy);
}
