package cl.evveren.portal.empresa.cartasinstruccion.handler;

/**
 *
 * @deprecated en Portal Empresas y se encuentra en ws12
 */
@Deprecated
public abstract class AbstractWebServiceClient extends cl.evveren.ws12.handler.AbstractWebServiceClient {


}
