/*
 * Checks that the header-adding methods of six AbstractWebServiceClient variants do nothing when
 * the target is a plain Map rather than a JAX-WS BindingProvider.
 */
package cl.evveren;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AbstractWebServiceClientTest {

  @Test
  public void proxyQueNoEsBindingProviderQuedaIntacto() {
    // A HashMap is not a BindingProvider, so every call below must leave it alone; one shared map
    // means a write by any variant fails the final isEmpty check.
    Map<String, Object> proxy = new HashMap<>();
    // The empty braces create anonymous subclasses so that these abstract classes can be
    // instantiated without overriding anything.
    new cl.evveren.ws12.handler.AbstractWebServiceClient() { }.addHeader("usuario", "jperez", proxy);
    new cl.evveren.ws12.handler3.AbstractWebServiceClient() { }.addHeader("usuario", "jperez", proxy);
    new cl.evveren.ws12.handler4.AbstractWebServiceClient() { }.addHeader("usuario", "jperez", proxy);
    new cl.evveren.ws.spring.handler.AbstractWebServiceClient() { }.addHeader("12345678-9", proxy);
    cl.evveren.ws.spring.handler.oam.AbstractWebServiceClient oam = new cl.evveren.ws.spring.handler.oam.AbstractWebServiceClient() { };
    oam.addRutHeader("12345678-9", proxy);
    oam.addPathServiceHeader("/portal/cartas", proxy);
    new cl.evveren.ws.CS000321v01_ObtInfoFuncionario.AbstractWebServiceClient() { }.addHeader("usuario", "jperez", proxy);
    assertTrue(proxy.isEmpty());
  }
}
