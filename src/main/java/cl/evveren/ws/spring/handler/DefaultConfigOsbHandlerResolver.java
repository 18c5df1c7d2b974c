/*
 * Mutable bean that holds the four HeaderHandler settings behind plain getters and setters, with a
 * toString that appears in constructor and debug log lines.
 */
package cl.evveren.ws.spring.handler;

public class DefaultConfigOsbHandlerResolver implements ConfigOsbHandlerResolver {

	/**
	 * Every field stays null until its setter runs, and HeaderHandler passes these values directly
	 * to addTextNode or QName.
	 */
	private String idApp;
	private String canal;
	private String sucursal;
	private String header;

	public String getIdApp() {
		return idApp;
	}

	public void setIdApp(String idApp) {
		this.idApp = idApp;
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

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	@Override
	public String toString() {
		// A field that was never set prints as null inside the quotes, for example idApp='null'.
		return "ConfigOsbHandlerResolver{" +
				"idApp='" + idApp + '\'' +
				", canal='" + canal + '\'' +
				", sucursal='" + sucursal + '\'' +
				", header='" + header + '\'' +
				'}';
	}
}
