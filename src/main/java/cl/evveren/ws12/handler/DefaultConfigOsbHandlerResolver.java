/*
 * Holds the canal and sucursal values that HeaderHandler copies into idCanal and numeroSucursal of
 * every outbound datosTransaccion. They are set through the two-argument constructor or the
 * setters and kept as given, null included.
 */
package cl.evveren.ws12.handler;

public class DefaultConfigOsbHandlerResolver implements ConfigOsbHandlerResolver {
  private String canal;
  private String sucursal;

  public DefaultConfigOsbHandlerResolver(String canal, String sucursal) {
    this.canal = canal;
    this.sucursal = sucursal;
  }

  public DefaultConfigOsbHandlerResolver() {
  }

  public String getCanal() {
    return canal;
  }

  public void setCanal(String canal) {
    this.canal = canal;
  }

  public String getSucursal() {
    return sucursal;
  }

  public void setSucursal(String sucursal) {
    this.sucursal = sucursal;
  }

  /**
   * Used when the resolver logs its config; null fields print as null.
   */
  public String toString() {
    final StringBuilder sb = new StringBuilder(
        "ConfigOsbHandlerResolver{");
    sb.append("canal='").append(canal).append('\'');
    sb.append(", sucursal='").append(sucursal).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
