package cl.evveren.portal.empresa.cartasinstruccion.handler;

/**
 * Handler para la inyección de los header para comunicarse con OSB 12
 *
 * @deprecated en Portal Empresas y se encuentra en ws12
 */
@Deprecated
public class HeaderHandler extends cl.evveren.ws12.handler.HeaderHandler {

    public HeaderHandler(ConfigOsbHandlerResolver config) {
        // Canal and sucursal are copied here, so later setter calls on config do not reach the
        // handler.
        super(new cl.evveren.ws12.handler.DefaultConfigOsbHandlerResolver(config.getCanal(), config.getSucursal()));
    }
}
