package cl.evveren.portal.empresa.cartasinstruccion.handler;

/**
 * Configuración de los parametros de entrada para OsbHandlerResolver
 * @deprecated en Portal Empresas y se encuentra en ws12
 */
@Deprecated
public class DefaultConfigOsbHandlerResolver extends cl.evveren.ws12.handler.DefaultConfigOsbHandlerResolver implements ConfigOsbHandlerResolver {

}
