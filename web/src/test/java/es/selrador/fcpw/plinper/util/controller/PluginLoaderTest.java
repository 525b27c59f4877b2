/*
 * Boots the web application as the servlet container would, through a ContextLoaderListener over
 * an XML web context and a mock servlet context, and reads back the attributes that startup leaves
 * in that servlet context. The province "97" and its municipality "97001" are written and later
 * deleted by gardarOuBorrar, each time in its own committed transaction, so the separately booted
 * context can read them from the database. The finally block clears the system property, shuts the
 * booted context down and deletes the rows, whether the assertions pass or fail.
 */
package es.selrador.fcpw.plinper.util.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.mock.web.MockServletContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Arranque da aplicación web como o fai web.xml (ContextLoaderListener co contexto raíz): PluginLoader
 * deixa no contexto do servlet as provincias e municipios da base de datos e as enumeracións.
 */
public class PluginLoaderTest {

	/**
	 * With gardar false it deletes the municipality before the province, because the municipality
	 * refers to that province.
	 */
	private void gardarOuBorrar(final boolean gardar) {
		// TransactionTemplate commits when the callback returns normally and rolls back if the
		// callback throws.
		new TransactionTemplate(ContextoProba.get().getBean(PlatformTransactionManager.class))
				.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus estado) {
						if (!gardar) {
							ContextoProba.sesion().createQuery("delete from Municipio where codigo = '97001'").executeUpdate();
							ContextoProba.sesion().createQuery("delete from Provincia where codigo = '97'").executeUpdate();
							return;
						}
						Provincia provincia = new Provincia();
						provincia.setCodigo("97");
						provincia.setProvincia("PROVINCIA PROBA");
						ContextoProba.sesion().save(provincia);
						Municipio municipio = new Municipio();
						municipio.setCodigo("97001");
						municipio.setMunicipio("MUNICIPIO PROBA");
						municipio.setProvincia(provincia);
						ContextoProba.sesion().save(municipio);
					}
				});
	}

	/** O nome da entidade co id dado na lista, ou null. */
	@SuppressWarnings("unchecked")
	private static String nome(Object lista, long id) {
		// The loop does not stop at a match, so with duplicate ids the last one wins; if no id
		// matches, or the list is empty, the result stays null.
		String nome = null;
		// The attribute must be a List of EntidadBasica; any other type fails here with a
		// ClassCastException.
		for (EntidadBasica entidade : (List<EntidadBasica>) lista) {
			nome = entidade.getId() == id ? entidade.getNombre() : nome;
		}
		return nome;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aoArrancarDeixaToponimosEEnumeracionsNoContextoDoServlet() {
		gardarOuBorrar(true);
		MockServletContext servletContext = new MockServletContext("file:src/main/webapp");
		servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/spring/spring-config.xml");
		XmlWebApplicationContext contexto = new XmlWebApplicationContext();
		// Só para a proba: o planificador (parado) leva outro nome que o do contexto de ContextoProba, vivo
		// nesta mesma JVM, porque Quartz non admite dous co mesmo nome
		contexto.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor() {
			@Override
			public void postProcessBeanFactory(ConfigurableListableBeanFactory fabrica) {
				// A BeanFactoryPostProcessor runs before any bean is created, so this property
				// change reaches the scheduler when it is built.
				fabrica.getBeanDefinition("planificador").getPropertyValues().add("schedulerName", "plinperArranque");
			}
		});
		ContextLoaderListener arranque = new ContextLoaderListener(contexto);
		// Set before contextInitialized, which is when the configuration is read, and cleared in
		// finally so later tests in the same JVM do not inherit it.
		System.setProperty("planificador.arrancar", "false");
		try {
			arranque.contextInitialized(new ServletContextEvent(servletContext));
			// The province saved with code "97" is looked up with id 97L, so this check relies on
			// that id being equal to the code.
			assertEquals("PROVINCIA PROBA", nome(servletContext.getAttribute("TOPONIMOS_PROVINCIAS"), 97L));
			assertEquals("MUNICIPIO PROBA", nome(servletContext.getAttribute("TOPONIMOS_MUNICIPIOS"), 97001L));
			Map<String, Object> enumeracions = (Map<String, Object>) servletContext.getAttribute("EnumValues");
			// Arrays are compared element by element in order: TipoIntervencion in its sorted
			// order, the nested Gabinete.TipoCuenta in declaration order under a key that joins
			// both names with an underscore.
			assertArrayEquals(TipoIntervencion.getValuesOrdenadosComoArray(), (Object[]) enumeracions.get("TipoIntervencion"));
			assertArrayEquals(Gabinete.TipoCuenta.values(), (Object[]) enumeracions.get("Gabinete_TipoCuenta"));
		} finally {
			System.clearProperty("planificador.arrancar");
			// The context is closed before the test rows are deleted.
			arranque.contextDestroyed(new ServletContextEvent(servletContext));
			gardarOuBorrar(false);
		}
	}

}
