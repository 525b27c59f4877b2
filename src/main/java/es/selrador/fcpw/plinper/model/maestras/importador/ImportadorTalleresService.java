package es.selrador.fcpw.plinper.model.maestras.importador;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.util.model.maestras.MaestrasEdicionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Importa talleres dunha folla Excel (xlsx ou xls): a primeira folla, unha fila de títulos e logo un
 * taller por fila coas columnas nome, enderezo, código postal, localidade, municipio, provincia e
 * teléfono. O enderezo resólvese con ImportadorHelper.getDireccion, que recolle os seus erros.
 */
@Service
@Transactional
public class ImportadorTalleresService {

	private static final int COLUMNAS = 7;

	@Autowired
	private ImportadorHelper importadorHelper;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return número de talleres gardados; os erros dos enderezos quedan en errores
	 */
	public int importar(InputStream excel, boolean xlsx, Set<String> errores) throws IOException {
		int gardados = 0;
		String[] celas = new String[COLUMNAS];
		if (xlsx) {
			XSSFSheet folla = new XSSFWorkbook(excel).getSheetAt(0);
			for (int fila = 1; fila <= folla.getLastRowNum(); fila++) {
				XSSFRow row = folla.getRow(fila);
				for (int i = 0; i < COLUMNAS; i++) {
					celas[i] = importadorHelper.getStringCellValue(row, i);
				}
				gardados += gardar(celas, errores);
			}
		} else {
			HSSFSheet folla = new HSSFWorkbook(excel).getSheetAt(0);
			for (int fila = 1; fila <= folla.getLastRowNum(); fila++) {
				HSSFRow row = folla.getRow(fila);
				for (int i = 0; i < COLUMNAS; i++) {
					celas[i] = importadorHelper.getStringCellValue(row, i);
				}
				gardados += gardar(celas, errores);
			}
		}
		return gardados;
	}

	private int gardar(String[] celas, Set<String> errores) {
		if (StringUtils.isBlank(celas[0])) {
			return 0;
		}
		Taller taller = new Taller();
		taller.setNombre(celas[0]);
		Direccion direccion = importadorHelper.getDireccion(celas[2], StringUtils.defaultString(celas[3]), celas[4], celas[5], errores,
				celas[0], true);
		direccion.setDireccion(celas[1]);
		taller.setDireccion(direccion);
		taller.setContacto(new Contacto());
		taller.getContacto().setTelefono(celas[6]);
		MaestrasEdicionHelper.marcarNuevaAdmin(taller);
		sessionFactory.getCurrentSession().save(taller);
		return 1;
	}

}
