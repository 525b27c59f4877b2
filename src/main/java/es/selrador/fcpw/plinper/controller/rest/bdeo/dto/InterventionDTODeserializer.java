/*
 * Builds an InterventionDTO from the received JSON by reflection, filling each declared field
 * annotated with JsonProperty from the JSON key named in that annotation. Boolean, String and
 * Integer fields are read directly, and Set fields named images or videos become sets of ImageDTO
 * or VideoDTO. Each field is set in its own try block, so one bad value is logged and skipped
 * while the rest are still filled. The whole JSON is logged at info level before conversion.
 */
package es.selrador.fcpw.plinper.controller.rest.bdeo.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convertidor para pasar a objeto Java el JSON recibido desde BDEO.
 *
 */
public class InterventionDTODeserializer extends JsonDeserializer<InterventionDTO> {

	private static final Logger LOG = LoggerFactory.getLogger(InterventionDTODeserializer.class);

	@Override
	public InterventionDTO deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
		JsonNode jsonNode = parser.getCodec().readTree(parser);

		InterventionDTO instance = new InterventionDTO();
		String jsonNodeString = jsonNode.toString();
		LOG.info(jsonNodeString);

		try {
			// Fields without JsonProperty, or of a type other than the four handled here, keep
			// their default value in the new instance.
			for (Field field : InterventionDTO.class.getDeclaredFields()) {
				for (Annotation annotation : field.getDeclaredAnnotations()) {
					if (annotation instanceof JsonProperty) {
						String fieldName = ((JsonProperty)annotation).value();
						// When the key is absent, get returns null and the node call in the
						// matching type branch throws; that branch's catch logs it and the field
						// stays unset.
						JsonNode node = jsonNode.get(fieldName);

						field.setAccessible(true);
						// An explicit JSON null sets the field to null. Other values go through
						// Jackson's lenient as-methods, so for an Integer field the text "3" gives
						// 3 and "abc" gives 0.
						if (field.getType() == Boolean.class) {
							try {
								Boolean b = null;
								if(!node.isNull()) {
									b = node.asBoolean();
								}
								field.set(instance, b);
							} catch (Exception e) {
								LOG.error(e.getMessage(), e);
							}
						} else if (field.getType() == String.class) {
							try {
								String s = null;
								if(!node.isNull()) {
									s = node.asText();
								}
								field.set(instance, s);
							} catch (Exception e) {
								LOG.error(e.getMessage(), e);
							}
						} else if (field.getType() == Integer.class) {
							try {
								Integer i = null;
								if(!node.isNull()) {
									i = node.asInt();
								}
								field.set(instance, i);
							} catch (Exception e) {
								LOG.error(e.getMessage(), e);
							}
						} else if (field.getType() == Set.class) {
							try {
								ObjectMapper mapper = new ObjectMapper();
								// The key is compared ignoring case; a Set field with any other
								// name is left unset.
								if (fieldName.toLowerCase().contentEquals("images")) {
									Set<ImageDTO> imageDTOSet = mapper.convertValue(node, mapper.getTypeFactory().constructCollectionType(Set.class, ImageDTO.class));
									field.set(instance, imageDTOSet);
								} else if (fieldName.toLowerCase().contentEquals("videos")) {
									Set<VideoDTO> videoDTOSet = mapper.convertValue(node, mapper.getTypeFactory().constructCollectionType(Set.class, VideoDTO.class));
									field.set(instance, videoDTOSet);
								}
							} catch (Exception e) {
								LOG.error(e.getMessage(), e);
							}
						}

						// Only the first JsonProperty annotation on a field is used.
						break;
					}
				}
			}
			return instance;
		} catch (Exception e) {
			// Anything thrown outside the per-field blocks is logged and rethrown, so no partly
			// filled DTO is returned in that case.
			LOG.error("Error al convertir el DTO de intervención de BDEO", e);
			throw e;
		}
	}
}
