package cl.evveren.ws12.handler;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPBinding;

import cl.evveren.stub.OsbServiceStub;

/**
 * Ejemplo de uso: levanta el stand-in OSB de stubs/, envia un request por un Dispatch con
 * OsbHandlerResolver como handler resolver e imprime lo que el servicio recibio.
 * Argumentos (con valores por defecto): canal sucursal usuario rutConDV pathServices.
 */
public class EjemploCliente extends AbstractWebServiceClient {
  private static final String NS = "http://osb.evveren.cl/ejemplo";

  public static void main(String[] args) throws Exception {
    OsbServiceStub stub = new OsbServiceStub();
    String url = stub.start();
    try {
      // Spring llama init() por @PostConstruct; aqui se llama a mano.
      OsbHandlerResolver resolver = new OsbHandlerResolver(arg(args, 0, "WEB"), arg(args, 1, "001"));
      resolver.init();
      QName puerto = new QName(NS, "OsbPort");
      Service service = Service.create(new QName(NS, "OsbService"));
      service.setHandlerResolver(resolver);
      service.addPort(puerto, SOAPBinding.SOAP11HTTP_BINDING, url);
      Dispatch<SOAPMessage> dispatch = service.createDispatch(puerto, SOAPMessage.class, Service.Mode.MESSAGE);

      EjemploCliente cliente = new EjemploCliente();
      cliente.addHeader("usuario", arg(args, 2, "jperez"), dispatch);
      cliente.addHeader("rutConDV", arg(args, 3, "12345678-9"), dispatch);
      cliente.addHeader("pathServices", arg(args, 4, "/portal/cartas"), dispatch);

      SOAPMessage request = MessageFactory.newInstance().createMessage();
      request.getSOAPBody().addChildElement(new QName(NS, "operacion"));
      dispatch.invoke(request).writeTo(System.out);
      System.out.println();
    } finally {
      stub.stop();
    }
  }

  private static String arg(String[] args, int i, String defecto) {
    return args.length > i ? args[i] : defecto;
  }
}
