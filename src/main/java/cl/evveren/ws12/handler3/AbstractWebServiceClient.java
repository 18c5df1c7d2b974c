/*
 * Stores a string under a key in a JAX-WS proxy's request context. A proxy that is not a
 * BindingProvider is silently ignored.
 */
package cl.evveren.ws12.handler3;

import java.util.Map;

import javax.xml.ws.BindingProvider;

public abstract class AbstractWebServiceClient {

    public void addHeader(String campo, String valor, Object wsProxy) {
        if (wsProxy instanceof BindingProvider) {
            Map<String, Object> context = ((BindingProvider)wsProxy).getRequestContext();
            context.put(campo, valor);
        }
    }
}
