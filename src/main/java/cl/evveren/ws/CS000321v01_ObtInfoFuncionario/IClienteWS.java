package cl.evveren.ws.CS000321v01_ObtInfoFuncionario;

/**
 * Interface para la gestión de un cliente a webservices con OSB
 */
public interface IClienteWS {

    void addHeader(String campo, Object valor);
}
