/*
 * Declares the same addHeader(rut, proxy) signature that AbstractWebServiceClient defines,
 * although that class does not declare this interface.
 */
package cl.evveren.ws.spring.handler;

public interface IClienteWS {

	public void addHeader(String rut, Object wsProxy);

}
