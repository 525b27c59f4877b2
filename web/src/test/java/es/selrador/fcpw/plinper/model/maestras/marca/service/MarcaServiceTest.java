/*
 * Saves one brand and one of its models inside the rolled-back test transaction, then checks how
 * MarcaService.obterMarcaModelo reads brand and model from free text. A brand-and-model match
 * returns the saved Modelo. A brand-only match returns a Modelo with no id that carries the brand.
 * Text with no known brand returns null.
 */
package es.selrador.fcpw.plinper.model.maestras.marca.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;

import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reconocimiento de marca y modelo en el texto libre de los encargos del OCR.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class MarcaServiceTest {

	@Autowired
	private MarcaService marcaService;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * The saved model is kept so the test can compare against the identifier generated when it was
	 * saved.
	 */
	private Modelo giulietta;

	@Before
	public void maestras() {
		Marca marca = new Marca();
		marca.setNombre("Pruebauto Romeo");
		sessionFactory.getCurrentSession().save(marca);
		giulietta = new Modelo();
		giulietta.setNombre("Giulietta Sprint");
		giulietta.setMarca(marca);
		sessionFactory.getCurrentSession().save(giulietta);
	}

	@Test
	public void reconoceLaMarcaMasLargaYLuegoElModelo() {
		// The brand is written in mixed case and followed by a comma and trailing engine text, yet
		// the saved model must still be returned.
		assertEquals(giulietta.getId(), marcaService.obterMarcaModelo("PRUEBAUTO romeo, Giulietta Sprint 1.6 JTD").getId());

		Modelo soloMarca = marcaService.obterMarcaModelo("Pruebauto Romeo Desconocido");
		// A null id shows that this Modelo was not loaded from the database, only built around the
		// matched brand.
		assertNull(soloMarca.getId());
		assertEquals(giulietta.getMarca().getId(), soloMarca.getMarca().getId());

		assertNull(marcaService.obterMarcaModelo("Marca Inexistente 2000"));
	}

}
