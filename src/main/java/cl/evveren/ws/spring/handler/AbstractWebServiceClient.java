/*
 * Stores a RUT string in a JAX-WS proxy's request context under the key rutConDV, the same key
 * HeaderHandler reads from its message context.
 */
package cl.evveren.ws.spring.handler;

import java.util.Map;

import javax.xml.ws.BindingProvider;

public abstract class AbstractWebServiceClient {

    public void addHeader(String rut, Object wsProxy) {
        if (wsProxy instanceof BindingProvider) {
            Map<String, Object> context = ((BindingProvider) wsProxy).getRequestContext();
            context.put("rutConDV", rut);
        }
    }

}
