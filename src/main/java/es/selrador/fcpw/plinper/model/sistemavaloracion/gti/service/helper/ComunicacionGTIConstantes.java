/*
 * Holds the string templates and placeholder tokens used to build XML requests for the GTI
 * estimate service by text substitution. The templates nest: plantillaSOAP takes a whole request
 * built from plantillaBasica or plantillaBasicaGTNew, and plantillaSubir carries slots for the
 * vehicle, tariff, paint system, deductible and discount fragments. Each TOKEN__ constant equals a
 * placeholder that appears in one of the templates. Several outer slot tokens are prefixes of the
 * value tokens inside their own fragments, so a fragment must be inserted before its values are
 * filled, and its slot must not be replaced again afterwards.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

public class ComunicacionGTIConstantes {
   //comunes
   public static final String operacionActualizar = "update";
   /**
    * Together with "update" above, these are the values for __TOKEN__OPERACION__ in the operation
    * element of both request templates.
    */
   public static final String operacionLeer = "read";
   public static final String operacionPDF = "report";
   public static final String operacionCrear = "create";

   //comunes
   public static final String plantillaBasica = "<request>" + "<autenticationData>" + "<gsId value=\"__TOKEN__GSID__\"/>" +
         "<gsPwd value=\"__TOKEN__GSPWD__\"/>" + "<customerId value=\"__TOKEN__CUSTOMER__\"/>" + "<userId value=\"__TOKEN__USERID__\"/>" + "</autenticationData>"
         + "<requestInfo>" + "<estimate>" + "<operation value=\"__TOKEN__OPERACION__\"/>" + "__TOKEN__REPORT_TYPE__" + "<estimateInfo>" +
         "<estimateId value=\"__TOKEN__CODIGO_VALORACION__\"/>" + "__TOKEN__REQUEST__INFO__" +
         "</estimateInfo>" + "</estimate>" + "</requestInfo>" + "</request>";

   /**
    * Both the element name (__TOKEN__DESCUENTO__TAG) and its value (__TOKEN__DESCUENTO__VALOR) are
    * placeholders, so the same text can be filled with a different element name for each of the
    * five discount slots in plantillaSubir.
    */
   public static final String plantillaDecuentos = "<__TOKEN__DESCUENTO__TAG value=\"__TOKEN__DESCUENTO__VALOR\" locked=\"true\"/>";

   // Contenido para TOKEN__REQUEST__INFO
   public static final String plantillaSubir = "__TOKEN__INFO__VEHICULO__" + "<userData>" + "__TOKEN__TARIFA__" + "__TOKEN__PAINT__SYSTEM__"
         + "__TOKEN__FRANQUICIA__" + "<tax>" + "<deleteTax value=\"__TOKEN__ELIMINAR_IMPUESTOS__\" locked=\"true\"/>" + "</tax>" + "<discounts>" +
         "__TOKEN__DESCUENTO__TOTAL__" + "__TOKEN__DESCUENTO__PIEZAS__" + "__TOKEN__DESCUENTO__MONOPINTURA__" + "__TOKEN__DESCUENTO__PINTURA__"
         + "__TOKEN__DESCUENTO__MOPINTURA__" + "</discounts>" + "</userData>";

   // TOKENS
   // VIN
   // MATRICULA
   // KM
   public static final String TOKEN__INFOVEHICULO = "__TOKEN__INFO__VEHICULO__";

   /**
    * This slot token is also the prefix of the value token below, so once plantillaVIN is
    * inserted, another replace of this slot would match the start of __TOKEN__INFO__VIN__VALOR and
    * break it; matricula, km, paint system, tariff and deductible tokens share this prefix
    * relation.
    */
   public static final String TOKEN__VEHICULO__VIN = "__TOKEN__INFO__VIN__";
   public static final String TOKEN__VEHICULO__VIN__VALOR = "__TOKEN__INFO__VIN__VALOR";

   public static final String TOKEN__VEHICULO__MATRICULA = "__TOKEN__INFO__MATRICULA__";
   public static final String TOKEN__VEHICULO__MATRICULA__VALOR = "__TOKEN__INFO__MATRICULA__VALOR";

   public static final String TOKEN__VEHICULO__KM = "__TOKEN__INFO__KM__";
   public static final String TOKEN__VEHICULO__KM__VALOR = "__TOKEN__INFO__KM__VALOR";

   /**
    * Goes into __TOKEN__INFO__VEHICULO__ of plantillaSubir and emits registration, kilometres and
    * VIN in that order, one slot for each fragment below.
    */
   public static final String plantillaVehiculo = "<vehicleInfo>" + "__TOKEN__INFO__MATRICULA__" + "__TOKEN__INFO__KM__" + "__TOKEN__INFO__VIN__"
         + "</vehicleInfo>";
   /**
    * The vehicle fields are sent with locked="false", while the tariff, deductible, tax and
    * discount elements are sent with locked="true".
    */
   public static final String plantillaVIN = "<vin value=\"__TOKEN__INFO__VIN__VALOR\" locked=\"false\"/>";
   public static final String plantillaMatricula = "<registrationNumber value=\"__TOKEN__INFO__MATRICULA__VALOR\" locked=\"false\"/>";
   public static final String plantillaKM = "<kilometers value=\"__TOKEN__INFO__KM__VALOR\" locked=\"false\"/>";

   // paintSystem
   public static final String TOKEN__PAINT__SYSTEM = "__TOKEN__PAINT__SYSTEM__";
   public static final String TOKEN__PAINT__SYSTEM__VALOR = "__TOKEN__PAINT__SYSTEM__VALOR__";
   public static final String plantillaPaintSystem = "<paint>" + "<paintSystem  value=\"__TOKEN__PAINT__SYSTEM__VALOR__\" locked=\"false\"/>" +
         "</paint>";

   // reportType
   public static final String TOKEN__REPORT_TYPE = "__TOKEN__REPORT_TYPE__";
   /**
    * Fixed fragment with no placeholders for the __TOKEN__REPORT_TYPE__ slot of both request
    * templates; if that slot is not replaced, the literal token text stays in the XML sent.
    */
   public static final String plantillaReportType = "<reportType value=\"estimate\"/>";

   // deductible
   public static final String TOKEN__FRANQUICIA = "__TOKEN__FRANQUICIA__";
   public static final String TOKEN__FRANQUICIA__PORCENTAJE = "__TOKEN__FRANQUICIA__PORCENTAJE";
   public static final String TOKEN__FRANQUICIA__FIJO = "__TOKEN__FRANQUICIA__FIJO";
   public static final String TOKEN__FRANQUICIA__MAXIMO = "__TOKEN__FRANQUICIA__MAXIMO";
   public static final String TOKEN__FRANQUICIA__MINIMO = "__TOKEN__FRANQUICIA__MINIMO";

   /**
    * Each of the four amounts (fixed, percentage, maximum, minimum) has its own value token and
    * must be replaced separately.
    */
   public static final String plantillaFranquicia = "<deductible>" + "<fixed value=\"__TOKEN__FRANQUICIA__FIJO\" locked=\"true\"/>" +
         "<percentage value=\"__TOKEN__FRANQUICIA__PORCENTAJE\" locked=\"true\"/>" + "<maximum value=\"__TOKEN__FRANQUICIA__MAXIMO\" locked=\"true\"/>"
         + "<minimum value=\"__TOKEN__FRANQUICIA__MINIMO\" locked=\"true\"/>" + "</deductible>";

   // priceByHourList
   public static final String TOKEN__TARIFA = "__TOKEN__TARIFA__";
   public static final String TOKEN__TARIFA__VALOR = "__TOKEN__TARIFA__VALOR";
   /**
    * The same value token appears in t1, t2 and t3, so String.replace turning it into 45 yields
    * value="45" three times, while replaceFirst would fill only t1.
    */
   public static final String plantillaTarifa = "<t1 value=\"__TOKEN__TARIFA__VALOR\" locked=\"true\"/>" +
         "<t2 value=\"__TOKEN__TARIFA__VALOR\" locked=\"true\"/>" + "<t3 value=\"__TOKEN__TARIFA__VALOR\" locked=\"true\"/>";

   /**
    * Per-category hourly rates with five separate slots, named by the five constants that follow;
    * it shares no token with plantillaTarifa.
    */
   public static final String plantillaTarifas = "<priceByHourList>" + "<mechanics>__TOKEN__TARIFA__MECANICA__</mechanics>" +
         "<body>__TOKEN__TARIFA__CHAPA__</body>" + "<paint>__TOKEN__TARIFA__PINTURA__</paint>" +
         "<electricity>__TOKEN__TARIFA__ELECTRICIDAD__</electricity>" + "<trim>__TOKEN__TARIFA__GUARNECIDO__</trim>" + "</priceByHourList>";
   public static final String TOKEN__TARIFA__MECANICA = "__TOKEN__TARIFA__MECANICA__";
   public static final String TOKEN__TARIFA__CHAPA = "__TOKEN__TARIFA__CHAPA__";
   public static final String TOKEN__TARIFA__PINTURA = "__TOKEN__TARIFA__PINTURA__";
   public static final String TOKEN__TARIFA__ELECTRICIDAD = "__TOKEN__TARIFA__ELECTRICIDAD__";
   public static final String TOKEN__TARIFA__GUARNECIDO = "__TOKEN__TARIFA__GUARNECIDO__";

   // TOKEN__REQUEST__INFO__
   public static final String TOKEN__REQUEST__REDIRECT__URL = "__TOKEN__REQUEST__REDIRECT__URL__";
   /**
    * Slot inside estimateInfo of both request templates, right after estimateId.
    */
   public static final String TOKEN__REQUEST__INFO = "__TOKEN__REQUEST__INFO__";
   public static final String TOKEN__ELIMINAR_IMPUESTOS = "__TOKEN__ELIMINAR_IMPUESTOS__";

   // descuentos
   public static final String TOKEN__DESCUENTO__VALOR = "__TOKEN__DESCUENTO__VALOR";
   public static final String TOKEN__TAG__DESCUENTO = "__TOKEN__DESCUENTO__TAG";
   /**
    * Slot tokens for the five discount positions, which plantillaSubir lists as total, piezas,
    * monopintura, pintura, mopintura.
    */
   public static final String TOKEN__DESCUENTO__PINTURA = "__TOKEN__DESCUENTO__PINTURA__";
   public static final String TOKEN__DESCUENTO__MOPINTURA = "__TOKEN__DESCUENTO__MOPINTURA__";
   public static final String TOKEN__DESCUENTO__MONOPINTURA = "__TOKEN__DESCUENTO__MONOPINTURA__";
   public static final String TOKEN__DESCUENTO__PIEZAS = "__TOKEN__DESCUENTO__PIEZAS__";
   public static final String TOKEN__DESCUENTO__TOTAL = "__TOKEN__DESCUENTO__TOTAL__";

   /**
    * SOAP 1.1 envelope whose body calls GTIWS with one xml element; the finished request replaces
    * __TOKEN__CONTENIDO__.
    */
   public static final String plantillaSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
         "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
         + "<soap:Body>" + "<GTIWS xmlns=\"http://gtmotive.com/\">" + "<xml>" + "__TOKEN__CONTENIDO__" + "</xml>" + "</GTIWS>" + "</soap:Body>"
         + "</soap:Envelope>";

   // autenticationData
   public static final String TOKEN__GSID = "__TOKEN__GSID__";
   public static final String TOKEN__GSPWD = "__TOKEN__GSPWD__";
   public static final String TOKEN__CUSTOMER = "__TOKEN__CUSTOMER__";
   public static final String TOKEN__USERID = "__TOKEN__USERID__";
   public static final String TOKEN__OPERACION = "__TOKEN__OPERACION__";
   public static final String TOKEN__CODIGOVALORACION = "__TOKEN__CODIGO_VALORACION__";
   public static final String TOKEN__CONTENIDO = "__TOKEN__CONTENIDO__";

   public static final String prefixPlinper = "PLINPERGT";

   /**
    * Same as plantillaBasica plus a behaviour element with showCommit value 1 and a returnUrl
    * slot; it is the only template using __TOKEN__REQUEST__REDIRECT__URL__.
    */
   public static final String plantillaBasicaGTNew = "<request>" + "<autenticationData>" + "<gsId value=\"__TOKEN__GSID__\"/>" +
         "<gsPwd value=\"__TOKEN__GSPWD__\"/>" + "<customerId value=\"__TOKEN__CUSTOMER__\"/>" + "<userId value=\"__TOKEN__USERID__\"/>" + "</autenticationData>"
         + "<requestInfo>" + "<estimate>" + "<operation value=\"__TOKEN__OPERACION__\"/>" + "__TOKEN__REPORT_TYPE__" + "<estimateInfo>" +
         "<estimateId value=\"__TOKEN__CODIGO_VALORACION__\"/>" + "__TOKEN__REQUEST__INFO__" + "</estimateInfo>" + "<behaviour>" +
         "<showCommit value=\"1\" returnUrl=\"__TOKEN__REQUEST__REDIRECT__URL__\"/>" + "</behaviour>" + "</estimate>" + "</requestInfo>" + "</request>";
}
