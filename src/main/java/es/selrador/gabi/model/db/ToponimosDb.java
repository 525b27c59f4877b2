/*
 * Loads Spanish place names (provinces, municipalities, localities) from a local SQLite database
 * through DataBaseHelper and returns them as entity lists sorted by name. The direct lookups go
 * down the hierarchy one level at a time. Each opens and closes its own helper and filters by the
 * parent's code. The postcode lookups all rely on findToponimosByCP, which joins every level in
 * one query and builds shared parent objects; the per-parent postcode methods rerun that query and
 * filter its lists. Database errors are logged, and the method returns whatever rows it read,
 * which is often an empty list.
 */
package es.selrador.gabi.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.gabi.util.db.DataBaseHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ToponimosDb {
	/**
	 * Shared name comparators, one per entity type, each built once from getComparador.
	 */
	public static final Comparator<Provincia> CMP_BYNAME_PROVINCIA = getComparador();

	public static final Comparator<Municipio> CMP_BYNAME_MUNICIPIO = getComparador();

	public static final Comparator<Localidad> CMP_BYNAME_LOCALIDAD = getComparador();

	/**
	 * Compares by getNombre using a Spanish Collator at PRIMARY strength, so case and accents are
	 * ignored: "Ávila" and "avila" compare equal. A null entity sorts as an empty name. A new
	 * Collator is built on every comparison.
	 */
	public static <T extends EntidadBasica> Comparator<T> getComparador() {
		return new Comparator<T>() {
			public int compare(T o1, T o2) {
				Collator c = Collator.getInstance(new Locale("es"));
				c.setStrength(Collator.PRIMARY);
				return c.compare(o1 != null ? o1.getNombre() : "", o2 != null ? o2.getNombre() : "");
			}
		};
	};

	public static List<Provincia> findAllProvincias(Context context) {
		Comparator<Provincia> comparador = getComparador();

		List<Provincia> resultado = new ArrayList<Provincia>();

		DataBaseHelper h = new DataBaseHelper(context);
		try {
			h.openDataBase();
			// Columns are read by position: index 0 is codigo and index 1 is provincia.
			Cursor c = h.getMyDataBase().query("provincia", new String[] { "codigo", "provincia" }, null, null,
			    null, null, "provincia");
			while (c.moveToNext()) {
				Provincia p = new Provincia();
				p.setCodigo(c.getString(0));
				p.setProvincia(c.getString(1));
				resultado.add(p);
			}
			c.close();
		} catch (SQLException e) {
			// On failure, the partial list built so far is still sorted and returned.
			Log.e("DB", "Error al cargar base de datos.", e);
		} finally {
			h.close();
		}
		// The SQL ORDER BY uses the database's own collation, so the list is sorted again here to
		// get Spanish, accent-insensitive order.
		Collections.sort(resultado, CMP_BYNAME_PROVINCIA);
		return resultado;
	}

	public static List<Municipio> findMunicipiosByProvincia(Provincia provincia, Context context) {
		List<Municipio> resultado = new ArrayList<Municipio>();
		// A null province skips the query and returns an empty list.
		if (provincia != null) {
			DataBaseHelper h = new DataBaseHelper(context);
			try {
				h.openDataBase();
				Cursor c = h.getMyDataBase().query("municipio", new String[] { "codigo", "municipio" },
				    "provincia_id = ?", new String[] { provincia.getCodigo() }, null, null, "municipio");
				while (c.moveToNext()) {
					Municipio m = new Municipio();
					m.setCodigo(c.getString(0));
					m.setMunicipio(c.getString(1));
					// Every municipality shares the caller's Provincia instance rather than one
					// read from the database.
					m.setProvincia(provincia);
					resultado.add(m);
				}
				c.close();
			} catch (SQLException e) {
				Log.e("DB", "Error al cargar base de datos.", e);
			} finally {
				h.close();
			}
		}
		Collections.sort(resultado, CMP_BYNAME_MUNICIPIO);
		return resultado;
	}

	public static List<Localidad> findLocalidadesByMunicipio(Municipio municipio, Context context) {
		List<Localidad> resultado = new ArrayList<Localidad>();
		// A null municipality gives an empty list, and each Localidad points to the caller's
		// Municipio instance.
		if (municipio != null) {
			DataBaseHelper h = new DataBaseHelper(context);
			try {
				h.openDataBase();
				Cursor c = h.getMyDataBase().query("localidad", new String[] { "codigo", "localidad" },
				    "municipio_id = ?", new String[] { municipio.getCodigo() }, null, null, "localidad");
				while (c.moveToNext()) {
					Localidad m = new Localidad();
					m.setCodigo(c.getString(0));
					m.setLocalidad(c.getString(1));
					m.setMunicipio(municipio);
					resultado.add(m);
				}
				c.close();
			} catch (SQLException e) {
				Log.e("DB", "Error al cargar base de datos.", e);
			} finally {
				h.close();
			}
		}
		Collections.sort(resultado, CMP_BYNAME_LOCALIDAD);
		return resultado;
	}

	public static List<Provincia> findProvinciasByCP(String cp, Context context) {
		ToponimosByCP tbc = findToponimosByCP(cp, context);
		// Runs the full postcode join and keeps only the province list.
		return tbc.getProvincias();
	}

	public static List<Municipio> findMunicipiosByProvinciaAndCP(Provincia provincia, String cp, Context context) {
		List<Municipio> resultado = new ArrayList<Municipio>();
		// A null province or null code returns an empty list without touching the database.
		if (provincia != null && provincia.getCodigo() != null) {
			String codProvincia = provincia.getCodigo();
			ToponimosByCP tbc = findToponimosByCP(cp, context);
			// Filtering the already sorted municipality list keeps its name order, so no second
			// sort is needed.
			for (Municipio m : tbc.getMunicipios()) {
				if (m.getProvincia().getCodigo().equals(codProvincia)) {
					resultado.add(m);
				}
			}
		}
		return resultado;
	}

	public static List<Localidad> findLocalidadesByMunicipioAndCP(Municipio municipio, String cp, Context context) {
		List<Localidad> resultado = new ArrayList<Localidad>();
		// Same pattern as for municipalities: the full postcode join runs, and localities are kept
		// when their municipality code matches, still in sorted order.
		if (municipio != null && municipio.getCodigo() != null) {
			String codMunicipio = municipio.getCodigo();
			ToponimosByCP tbc = findToponimosByCP(cp, context);
			for (Localidad l : tbc.getLocalidades()) {
				if (l.getMunicipio().getCodigo().equals(codMunicipio)) {
					resultado.add(l);
				}
			}
		}
		return resultado;
	}

	public static ToponimosByCP findToponimosByCP(String cp, Context context) {
		List<Localidad> localidades = new ArrayList<Localidad>();
		Map<String, Municipio> municipiosPorCodigo = new HashMap<String, Municipio>();
		Map<String, Provincia> provinciasPorCodigo = new HashMap<String, Provincia>();

		DataBaseHelper h = new DataBaseHelper(context);
		try {
			h.openDataBase();
			// The code goes to LIKE, so callers may use SQL wildcards: "28%" matches every
			// postcode starting with 28, while a plain code matches exactly. A locality linked to
			// several matching postcodes yields one row, and so one Localidad, per match.
			Cursor c = h.getMyDataBase().rawQuery(
			    "SELECT l.codigo, l.localidad, m.codigo, m.municipio, p.codigo, p.provincia FROM "
			        + "localidad l "
			        + "  INNER JOIN localidad_cp cp ON l.codigo = cp.localidad_id"
			        + "  INNER JOIN municipio m ON l.municipio_id = m.codigo  "
			        + " INNER JOIN provincia p ON m.provincia_id = p.codigo"
			        + "  WHERE cp.cp LIKE ?", new String[] { cp });
			while (c.moveToNext()) {
				String codLoc = c.getString(0);
				String loc = c.getString(1);
				String codMun = c.getString(2);
				String mun = c.getString(3);
				String codProv = c.getString(4);
				String prov = c.getString(5);

				Localidad lm = new Localidad();
				lm.setCodigo(codLoc);
				lm.setLocalidad(loc);

				// The maps remove duplicates by code. All localities of a municipality share one
				// Municipio, and all municipalities of a province share one Provincia.
				Municipio m = municipiosPorCodigo.get(codMun);
				if (m == null) {
					m = new Municipio();
					m.setCodigo(codMun);
					m.setMunicipio(mun);

					// The province is looked up only when a municipality is first seen; later rows
					// for that municipality reuse its existing Provincia.
					Provincia p = provinciasPorCodigo.get(codProv);
					if (p == null) {
						p = new Provincia();
						p.setCodigo(codProv);
						p.setProvincia(prov);
						provinciasPorCodigo.put(codProv, p);
					}
					m.setProvincia(p);
					municipiosPorCodigo.put(codMun, m);
				}
				lm.setMunicipio(m);

				localidades.add(lm);
			}
			c.close();
		} catch (SQLException e) {
			Log.e("DB", "Error al cargar base de datos.", e);
		} finally {
			h.close();
		}

		// HashMap order is arbitrary, so the values are copied into lists and sorted by name
		// before being returned.
		List<Provincia> provincias = new ArrayList<Provincia>(provinciasPorCodigo.values());
		List<Municipio> municipios = new ArrayList<Municipio>(municipiosPorCodigo.values());
		Collections.sort(provincias, CMP_BYNAME_PROVINCIA);
		Collections.sort(municipios, CMP_BYNAME_MUNICIPIO);
		Collections.sort(localidades, CMP_BYNAME_LOCALIDAD);

		ToponimosByCP resultado = new ToponimosByCP(provincias, municipios, localidades);
		return resultado;
	}

	/**
	 * Holds the three sorted lists from one postcode query; the lists are stored and returned by
	 * reference, not copied.
	 */
	public static class ToponimosByCP {
		private List<Provincia> provincias;
		private List<Municipio> municipios;
		private List<Localidad> localidades;

		public ToponimosByCP(List<Provincia> provincias, List<Municipio> municipios, List<Localidad> localidades) {
			super();
			this.provincias = provincias;
			this.municipios = municipios;
			this.localidades = localidades;
		}

		public List<Provincia> getProvincias() {
			return provincias;
		}

		public List<Municipio> getMunicipios() {
			return municipios;
		}

		public List<Localidad> getLocalidades() {
			return localidades;
		}

	}
}
