/*
 * Plain mutable holder for canal and sucursal, which OsbHandlerResolver builds when it is given
 * the raw strings.
 */
package cl.evveren.ws12.handler3;

public class DefaultConfigOsbHandlerResolver implements ConfigOsbHandlerResolver {

    private String canal;
    private String sucursal;

    public DefaultConfigOsbHandlerResolver(String canal, String sucursal) {
        this.canal = canal;
        this.sucursal = sucursal;
    }

    /**
     * Leaves both values null until the setters are called.
     */
    public DefaultConfigOsbHandlerResolver() {
    }

    @Override
    public String getCanal() {
        return canal;
    }

    @Override
    public void setCanal(String canal) {
        this.canal = canal;
    }

    @Override
    public String getSucursal() {
        return sucursal;
    }

    @Override
    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }


    /**
     * Appears in the resolver's creation log and in HeaderHandler's debug log for each request.
     */
    public String toString() {
        return "ConfigOsbHandlerResolver{" +
                "canal='" + canal + '\'' +
                ", sucursal='" + sucursal + '\'' +
                '}';
    }
}
