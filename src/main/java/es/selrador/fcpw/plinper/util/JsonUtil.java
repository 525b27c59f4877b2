package es.selrador.fcpw.plinper.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Mappers JSON da aplicación.
 */
public class JsonUtil {

	/**
	 * Mapper para ler o JSON que envían os formularios: ignora os campos que non ten o modelo e le
	 * un texto baleiro nun campo obxecto (un combo sen valor) como null.
	 */
	public static ObjectMapper getMapperToDeserializar() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
		return mapper;
	}
}
