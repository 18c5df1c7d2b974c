/*
 * Holds the canal, sucursal and header values that HeaderHandler reads when it builds each
 * outbound headerRequest. The values are kept as given, null included, with no checks.
 */
package cl.evveren.ws.spring.handler.oam;

public class DefaultConfigOsbHandlerResolver implements
    ConfigOsbHandlerResolver {
  private String canal;
  private String sucursal;
  private String header;

  @Override
  public String getCanal() {
    return canal;
  }

  @Override
  public void setCanal(String canal) {
    this.canal = canal;
  }

  @Override
  public String getSucursal() {
    return sucursal;
  }

  @Override
  public void setSucursal(String sucursal) {
    this.sucursal = sucursal;
  }

  @Override
  public String getHeader() {
    return header;
  }

  @Override
  public void setHeader(String header) {
    this.header = header;
  }

  @Override
  public String toString() {
    // Used in the resolver's and handler's log lines; a null field prints as null rather than
    // failing.
    final StringBuilder sb = new StringBuilder(
        "ConfigOsbHandlerResolver{");
    sb.append("canal='").append(canal).append('\'');
    sb.append(", sucursal='").append(sucursal).append('\'');
    sb.append(", header='").append(header).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
