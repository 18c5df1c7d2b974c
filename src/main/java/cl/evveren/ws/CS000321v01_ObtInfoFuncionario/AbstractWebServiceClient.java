/*
 * Puts a named value into a JAX-WS proxy's request context so it travels with that proxy's calls;
 * non-BindingProvider proxies are left unchanged.
 */
package cl.evveren.ws.CS000321v01_ObtInfoFuncionario;

import java.util.Map;

import javax.xml.ws.BindingProvider;

/**
 * Implementación base con de add Header de WS.
 */
public abstract class AbstractWebServiceClient {

	public void addHeader(String campo, String valor, Object wsProxy) {
		if (wsProxy instanceof BindingProvider) {
			Map<String, Object> context = ((BindingProvider) wsProxy).getRequestContext();
			context.put(campo, valor);
		}
	}
}
