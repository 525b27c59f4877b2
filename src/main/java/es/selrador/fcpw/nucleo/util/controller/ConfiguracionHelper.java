package es.selrador.fcpw.nucleo.util.controller;

import es.selrador.fcpw.nucleo.util.model.Configurable;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Valores da configuración dos módulos. Gárdanse na táboa control.configuracion_modulos
 * (clave = nome da constante, valor = texto), onde o operador os cambia sen reiniciar; cada
 * lectura consulta a táboa.
 */
@Component
public class ConfiguracionHelper {

	private static final String SQL_VALOR = "select valor from control.configuracion_modulos where clave = :clave";

	private final ConversionService conversor = new DefaultConversionService();

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Valor da clave convertido ao tipo da clave (getClase); null se a clave non ten valor.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public <T> T getConfiguracionModulos(Configurable clave) {
		Object valor = sessionFactory.getCurrentSession().createSQLQuery(SQL_VALOR)
				.setParameter("clave", ((Enum<?>) clave).name())
				.uniqueResult();
		if (valor == null) {
			return null;
		}
		return (T) conversor.convert(valor.toString(), clave.getClase());
	}

}
