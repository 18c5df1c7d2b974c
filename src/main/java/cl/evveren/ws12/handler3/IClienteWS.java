/*
 * Declares one operation that takes a field name and an arbitrary Object value.
 */
package cl.evveren.ws12.handler3;

public interface IClienteWS {
    void addHeader(String campo, Object valor);
}
