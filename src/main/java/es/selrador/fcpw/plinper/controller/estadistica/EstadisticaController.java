/*
 * Shows the statistics form and produces the statistics spreadsheet for the session's gabinete.
 * excel() parses the two days and the amount limits, and answers 400 with the parser's message
 * when any of them is malformed. It then sorts the limits in ascending order and passes everything
 * to EstadisticaService.generarExcel, together with the gabinete and staff id from the session.
 * The returned bytes are written out as the download.
 */
package es.selrador.fcpw.plinper.controller.estadistica;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.estadistica.form.TipoVolumen;
import es.selrador.fcpw.plinper.model.estadistica.EstadisticaService;
import es.selrador.fcpw.plinper.util.controller.ResponseUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Estatísticas do gabinete da sesión (PermisosInterceptor pide o permiso de estatísticas): o
 * formulario de datas e filtros e o Excel.
 */
@Controller
public class EstadisticaController {

	private static final String FORMATO_DATA = "yyyy-MM-dd";

	@Autowired
	private EstadisticaService estadisticaService;

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/estadistica/estadistica.htm")
	public String formulario(ModelMap modelMap) {
		// The form offers every TipoVolumen value.
		modelMap.addAttribute("tiposVolumen", TipoVolumen.values());
		return "expedientes/estadistica/estadistica";
	}

	/**
	 * @param fechaDesde primeiro día (yyyy-MM-dd) da apertura das intervencións
	 * @param fechaHasta último día, incluído
	 * @param limites límites dos rangos de importe separados por comas (p.ex. "500,1000")
	 * @param formato xls ou xlsx
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/estadistica/excel.htm")
	public void excel(@RequestParam("fechaDesde") String fechaDesde, @RequestParam("fechaHasta") String fechaHasta,
			@RequestParam(value = "tipoVolumen", defaultValue = "GENERAL") TipoVolumen tipoVolumen,
			@RequestParam(value = "limites", defaultValue = "") String limites, @RequestParam(value = "formato", defaultValue = "xls") String formato,
			HttpSession httpSession, HttpServletResponse response) throws Exception {
		Calendar desde;
		Calendar hasta;
		List<BigDecimal> listaLimites = new ArrayList<BigDecimal>();
		try {
			desde = data(fechaDesde);
			hasta = data(fechaHasta);
			// StringUtils.split treats both comma and space as separators and drops empty pieces.
			// "1000, 500" gives 1000 and 500, and the default empty string gives no limits.
			for (String limite : StringUtils.split(limites, ", ")) {
				listaLimites.add(new BigDecimal(limite));
			}
		} catch (ParseException | NumberFormatException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			return;
		}
		// The service gets the limits in ascending order whatever order was typed: 1000,500
		// becomes 500,1000.
		Collections.sort(listaLimites);
		// Only the exact text xlsx selects that format; any other value, including the default,
		// gives xls.
		boolean xlsx = "xlsx".equals(formato);
		byte[] excel = estadisticaService.generarExcel(PlinperSessionHelper.getGabinete(httpSession), PlinperSessionHelper.getPersonalId(httpSession),
				desde, hasta, listaLimites, tipoVolumen, xlsx);
		// For day texts a and b in xlsx the file name is estadistica-a-b.xlsx, using the request
		// texts unchanged.
		ResponseUtils.writeExcelToResponse(excel, response, "estadistica-" + fechaDesde + "-" + fechaHasta + (xlsx ? ".xlsx" : ".xls"));
	}

	/**
	 * A new SimpleDateFormat is made on each call because instances of that class are not
	 * thread-safe. Non-lenient parsing rejects an impossible day, such as day 30 of month 02,
	 * instead of rolling it into the next month.
	 */
	private static Calendar data(String texto) throws ParseException {
		SimpleDateFormat formato = new SimpleDateFormat(FORMATO_DATA);
		formato.setLenient(false);
		// The Calendar uses the default time zone and holds the parsed day at midnight.
		Calendar data = Calendar.getInstance();
		data.setTime(formato.parse(texto));
		return data;
	}

}
