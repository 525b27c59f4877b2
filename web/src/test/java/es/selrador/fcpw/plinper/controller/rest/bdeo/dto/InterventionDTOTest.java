/*
 * Parses a sample notification with a plain ObjectMapper into InterventionDTO and checks that case
 * lands in caseReference, the numeric status, the single image with its URL and created_at, and an
 * empty videos list.
 */
package es.selrador.fcpw.plinper.controller.rest.bdeo.dto;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/**
 * Lectura de la notificación JSON de BDEO mediante InterventionDTODeserializer.
 */
public class InterventionDTOTest {

	@Test
	public void leeLaNotificacionConSusMultimedias() throws Exception {
		// code and extra are present but not asserted; parsing must still succeed with them.
		String json = "{\"id\":\"s-1\",\"case\":\"INT-7\",\"code\":\"C7\",\"status\":3,\"extra\":true,"
				+ "\"images\":[{\"id\":\"i1\",\"created_at\":1600000000,\"image\":\"http://h/i1.jpg\",\"size\":10}],"
				+ "\"videos\":[]}";

		InterventionDTO dto = new ObjectMapper().readValue(json, InterventionDTO.class);

		assertEquals("s-1", dto.getId());
		assertEquals("INT-7", dto.getCaseReference());
		assertEquals(Integer.valueOf(3), dto.getStatus());
		assertEquals(1, dto.getImages().size());
		ImageDTO imagen = dto.getImages().iterator().next();
		assertEquals("http://h/i1.jpg", imagen.getImage());
		assertEquals(1600000000, imagen.getCreatedAt().intValue());
		assertEquals(0, dto.getVideos().size());
	}
}
