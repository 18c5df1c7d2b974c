package cl.evveren.portal.empresa.cartasinstruccion.handler;

/**
 * Implementación del HandlerResolver para la incorporar los handlers que inyectan los Header
 * @deprecated en Portal Empresas y se encuentra en ws12
 */
@Deprecated
public class OsbHandlerResolver extends cl.evveren.ws12.handler.OsbHandlerResolver {


    /**
     * Passes the same canal and sucursal straight to the ws12 resolver.
     */
    public OsbHandlerResolver(String canal, String sucursal) {
        super(canal, sucursal);
    }

}
