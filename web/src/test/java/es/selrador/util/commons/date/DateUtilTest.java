/*
 * Checks that DateUtil parses dd/MM/yyyy dates with or without HH:mm and rejects anything else
 * with ParseException.
 */
package es.selrador.util.commons.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void leDatasDasWebsConOuSenHora() throws Exception {
		Calendar data = Calendar.getInstance();
		// The surrounding spaces are accepted.
		data.setTime(DateUtil.parseDate(" 05/03/2021 "));
		assertEquals("05/03/2021", DateUtil.formatDate(data));

		data.setTime(DateUtil.parseDate("29/02/2024 17:45"));
		assertEquals(17, data.get(Calendar.HOUR_OF_DAY));
		assertEquals(45, data.get(Calendar.MINUTE));
		// Format 1 includes hours and minutes; format 0 gives the date only.
		assertEquals("29/02/2024 17:45", DateFormat.getFormattedDate(data, 1));
		assertEquals("29/02/2024", DateFormat.getFormattedDate(data, 0));
		assertEquals("05/03/2021", DateUtil.formatDate(new GregorianCalendar(2021, Calendar.MARCH, 5)));
	}

	@Test
	public void rexeitaDatasImposiblesOuIncompletas() {
		// Impossible days (2023 is not leap, April has 30), another layout, a two-digit year,
		// trailing text, empty and null must each throw.
		for (String texto : new String[] { "29/02/2023", "31/04/2021", "2021-03-05", "05/03/21", "05/03/2021x", "", null }) {
			try {
				DateUtil.parseDate(texto);
				fail("aceptou " + texto);
			} catch (ParseException e) {
				// esperado
			}
		}
	}
}
