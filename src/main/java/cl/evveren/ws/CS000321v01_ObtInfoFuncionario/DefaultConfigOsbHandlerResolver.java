/*
 * Mutable holder of the canal and sucursal values that HeaderHandler writes into each outgoing
 * transaccion header. toString prints both values for the resolver's and handler's debug logs.
 */
package cl.evveren.ws.CS000321v01_ObtInfoFuncionario;

/**
 * Configuración de los parametros de entrada para OsbHandlerResolver
 */
public class DefaultConfigOsbHandlerResolver implements ConfigOsbHandlerResolver {

	private String canal;
	private String sucursal;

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
	public String toString() {
		return "ConfigOsbHandlerResolver{" +
				"canal='" + canal + '\'' +
				", sucursal='" + sucursal + '\'' +
				'}';
	}
}
