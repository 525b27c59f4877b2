/*
 * Writes a TipoIntervencion constant as a JSON object instead of its bare name: its constant name,
 * a "ramos" array of ramo names, five boolean flags and the objetoPerita name. Jackson calls
 * serialize once per value, and the generator calls must keep their start/end pairs for the object
 * and array in this order.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;

import java.io.IOException;

/**
 * Serializador Json para el enumerado TipoIntervencion.
 *
 */
public class TipoIntervencionSerializer extends StdSerializer<TipoIntervencion>{
	
	/**
	 * Passes the handled type to StdSerializer so the serializer is tied to TipoIntervencion.
	 */
	public TipoIntervencionSerializer() {
		super(TipoIntervencion.class);
	}

	@Override
	public void serialize(TipoIntervencion value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {		
		jgen.writeStartObject();
		jgen.writeStringField("name", value.name());
		jgen.writeFieldName("ramos");
		jgen.writeStartArray();
		// Each ramo is written by its enum name; an empty ramos list yields an empty array.
		for (Expediente.Ramo ramo: value.getRamos())
			jgen.writeString(ramo.name());
		jgen.writeEndArray();
		jgen.writeBooleanField("tipoInformeVisita", value.getTipoInformeVisita());
		jgen.writeBooleanField("permiteSiniestro", value.getPermiteSiniestro());
		jgen.writeBooleanField("permiteAsegurado", value.getPermiteAsegurado());
		jgen.writeBooleanField("permiteImplicados", value.getPermiteImplicados());
		jgen.writeBooleanField("permiteFotos", value.getPermiteFotos());
		// A null objetoPerita is written as JSON null rather than calling name() on it.
		jgen.writeStringField("objetoPerita", value.getObjetoPerita() != null ?  value.getObjetoPerita().name() : null);
		jgen.writeEndObject();

	}
}
