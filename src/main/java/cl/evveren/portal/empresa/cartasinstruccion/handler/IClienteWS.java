package cl.evveren.portal.empresa.cartasinstruccion.handler;

/**
 * Interface para la gestión de un cliente a webservices con OSB
 * @deprecated en Portal Empresas y se encuentra en ws12
 */
@Deprecated
public interface IClienteWS {

    /**
     * Contract only: how campo and valor are attached is left to implementations.
     */
    void addHeader(String campo, Object valor);
}
