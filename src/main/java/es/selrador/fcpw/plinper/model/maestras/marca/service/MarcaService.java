package es.selrador.fcpw.plinper.model.maestras.marca.service;

import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.marca.dao.MarcaDAO;
import es.selrador.fcpw.plinper.model.maestras.marca.dao.ModeloDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de la maestra de marcas y modelos.
 */
@Service
@Transactional(readOnly = true)
public class MarcaService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private MarcaDAO marcaDAO;

	@Autowired
	private ModeloDAO modeloDAO;

	/**
	 * @return el modelo, o null si no existe
	 */
	public Modelo getModelo(Long id) {
		return (Modelo) sessionFactory.getCurrentSession().get(Modelo.class, id);
	}

	/**
	 * Reconoce marca y modelo en un texto libre como "SEAT Leon 1.9 TDI": la marca es el mayor
	 * grupo de palabras iniciales que coincide con una marca, y el modelo el mayor grupo de las
	 * siguientes que coincide con un modelo de esa marca. Se ignoran los signos en los extremos de
	 * cada palabra y las palabras de menos de dos caracteres.
	 * 
	 * @return el modelo; si sólo se reconoce la marca, un Modelo sin id con esa marca; null si no se
	 *         reconoce una marca no borrada
	 */
	public Modelo obterMarcaModelo(String marcaModelo) {
		List<String> palabras = new ArrayList<String>();
		for (String palabra : StringUtils.split(StringUtils.defaultString(marcaModelo))) {
			palabra = palabra.replaceAll("^[^\\p{Alnum}]+", "").replaceAll("[^\\p{Alnum}]+$", "");
			if (palabra.length() >= 2) {
				palabras.add(palabra);
			}
		}

		Marca marca = null;
		int inicioModelo = 0;
		for (int fin = palabras.size(); fin > 0 && marca == null; fin--) {
			marca = marcaDAO.findByNomeMarca(StringUtils.join(palabras.subList(0, fin), ' '));
			inicioModelo = fin;
		}
		if (marca == null || marca.getFechaBorrado() != null) {
			return null;
		}

		Modelo modelo = null;
		for (int fin = palabras.size(); fin > inicioModelo && modelo == null; fin--) {
			modelo = modeloDAO.findByNomeModelo(StringUtils.join(palabras.subList(inicioModelo, fin), ' '), marca);
		}
		if (modelo == null || modelo.getFechaBorrado() != null) {
			modelo = new Modelo();
			modelo.setMarca(marca);
		}
		return modelo;
	}

}
