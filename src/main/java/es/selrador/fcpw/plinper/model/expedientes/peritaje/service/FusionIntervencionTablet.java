package es.selrador.fcpw.plinper.model.expedientes.peritaje.service;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.engine.CascadeStyle;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.engine.CascadingAction;
import org.hibernate.persister.collection.CollectionPersister;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.type.CollectionType;
import org.hibernate.type.ComponentType;
import org.hibernate.type.CompositeType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

/**
 * Lleva a la intervención guardada lo que la tablet edita y envía dentro de la visita: riesgo,
 * asegurado e implicados (con su riesgo), siniestro, valoración de autos (impactos y daños), de
 * diversos (bienes, límites, daños, resumen...) y seguimiento de la reparación. Solo se toman las
 * propiedades que el mapper de subida lee (las que sus mix-ins no ignoran). Campos, componentes y
 * listas de valores se copian; las filas hijas se emparejan por id: sin id o con id negativo (provisional de la tablet)
 * se crean, las que dejan de llegar se borran (los implicados nunca). Las referencias se resuelven
 * al final: a entidades de la intervención por su id (también el provisional) o, si no llegaron, a
 * implicados del mismo expediente; a maestras (taller, modelo, compañía...) cargándolas por id.
 * Intervención, expediente, visitas y personal no se cambian por referencia.
 */
class FusionIntervencionTablet {

	/** Lo que se toma de la intervención; valoraciones y seguimiento son suyos aunque no tengan cascada. */
	private static final Set<String> DE_INTERVENCION = new HashSet<String>(Arrays.asList("observaciones",
			"observacionesConfidencial", "fechaPrimerContacto", "hayHoraPrimerContacto", "riesgo", "valoracionAutos",
			"valoracionDiversos", "seguimientoReparacion"));
	private static final Set<String> PROPIAS_INTERVENCION = new HashSet<String>(Arrays.asList("valoracionAutos",
			"valoracionDiversos", "seguimientoReparacion"));
	private static final Set<String> DE_EXPEDIENTE = new HashSet<String>(Arrays.asList("siniestro", "asegurado", "implicados"));
	/** Colecciones de las que no se borra lo que no llega: la tablet no envía el asegurado entre los implicados. */
	private static final Set<String> SIN_BORRAR = Collections.singleton("implicados");
	/** Entidades que la tablet nunca cambia. */
	private static final Set<String> AJENAS = new HashSet<String>(Arrays.asList(Intervencion.class.getName(),
			Expediente.class.getName(), Visita.class.getName(), Personal.class.getName(), Gabinete.class.getName(),
			Usuario.class.getName()));

	private final Session sesion;
	private final ObjectMapper mapper;
	private final Map<Class<?>, Set<String>> propiedadesJson = new HashMap<Class<?>, Set<String>>();
	/** Entidad raíz + "#" + id recibido (también provisional) -> entidad guardada. */
	private final Map<String, Object> porId = new HashMap<String, Object>();
	/** Tipos de la intervención: sus referencias se resuelven entre lo recibido o en el expediente. */
	private final Set<String> propias = new HashSet<String>(Arrays.asList(Implicado.class.getName(), Riesgo.class.getName()));
	private final Map<Object, Boolean> fusionadas = new IdentityHashMap<Object, Boolean>();
	private final List<Object[]> referencias = new ArrayList<Object[]>();
	private final List<Object> nuevas = new ArrayList<Object>();
	private Long expedienteId;

	FusionIntervencionTablet(Session sesion, ObjectMapper mapperSubida) {
		this.sesion = sesion;
		this.mapper = mapperSubida;
	}

	/**
	 * Funde la intervención recibida en la guardada; nada si no es la misma.
	 */
	void fusionar(Intervencion gestionada, Intervencion recibida) {
		gestionada = (Intervencion) real(gestionada);
		if (recibida == null || !gestionada.getId().equals(recibida.getId())) {
			return;
		}
		expedienteId = gestionada.getExpediente().getId();
		// En la tablet el riesgo de la intervención es el mismo objeto que el de su implicado; llega
		// repetido y cada entidad se funde una vez, la primera
		Object riesgo = real(gestionada.getRiesgo());
		if (riesgo != null && recibida.getRiesgo() != null && id(riesgo).equals(recibida.getRiesgo().getId())) {
			fusionarEntidad(riesgo, recibida.getRiesgo(), null, null, Collections.<String>emptySet());
		}
		Expediente expediente = (Expediente) real(gestionada.getExpediente());
		if (recibida.getExpediente() != null && expediente.getId().equals(recibida.getExpediente().getId())) {
			fusionarEntidad(expediente, recibida.getExpediente(), null, DE_EXPEDIENTE, Collections.<String>emptySet());
		}
		fusionarEntidad(gestionada, recibida, null, DE_INTERVENCION, PROPIAS_INTERVENCION);
		resolverReferencias();
		for (Object nueva : nuevas) {
			if (!sesion.contains(nueva)) {
				sesion.save(nueva);
			}
		}
	}

	private void fusionarEntidad(Object gestionada, Object recibida, Object padre, Set<String> solo, Set<String> propiasSinCascada) {
		EntityPersister persister = persister(gestionada);
		Serializable idRecibido = persister.getIdentifier(recibida, EntityMode.POJO);
		if (idRecibido != null) {
			porId.put(clave(persister, idRecibido), gestionada);
		}
		propias.add(persister.getRootEntityName());
		if (fusionadas.put(gestionada, Boolean.TRUE) != null) {
			return;
		}
		Set<String> json = propiedadesJson(recibida.getClass());
		String[] nombres = persister.getPropertyNames();
		Type[] tipos = persister.getPropertyTypes();
		CascadeStyle[] cascadas = persister.getPropertyCascadeStyles();
		for (int i = 0; i < nombres.length; i++) {
			String nombre = nombres[i];
			if (!json.contains(nombre) || (solo != null && !solo.contains(nombre)) || i == persister.getVersionProperty()) {
				continue;
			}
			Object valor = leer(persister, recibida, nombre);
			Type tipo = tipos[i];
			if (tipo.isCollectionType()) {
				fusionarColeccion(gestionada, persister, nombre, (CollectionType) tipo, cascadas[i], (Collection<?>) valor);
			} else if (tipo.isEntityType()) {
				String entidad = ((EntityType) tipo).getAssociatedEntityName();
				if (AJENAS.contains(entidad) || (padre != null && esDe(entidad, padre))) {
					continue;
				}
				if (cascadas[i] != CascadeStyle.NONE || propiasSinCascada.contains(nombre)) {
					fusionarPropia(gestionada, persister, nombre, valor);
				} else {
					referencias.add(new Object[] { gestionada, persister, nombre, valor });
				}
			} else if (tipo.isComponentType()) {
				escribir(persister, gestionada, nombre,
						componente(leer(persister, gestionada, nombre), valor, (CompositeType) tipo));
			} else {
				escribir(persister, gestionada, nombre, valor);
			}
		}
	}

	/**
	 * Hija única con cascada (o propia de la intervención): la misma se funde, una nueva se crea si
	 * no había; una de otro id no se toma.
	 */
	private void fusionarPropia(Object gestionada, EntityPersister persister, String nombre, Object recibida) {
		if (recibida == null) {
			return;
		}
		Object actual = real(leer(persister, gestionada, nombre));
		Serializable idRecibido = id(recibida);
		if (actual != null) {
			if (id(actual).equals(idRecibido)) {
				fusionarEntidad(actual, recibida, gestionada, null, Collections.<String>emptySet());
			}
		} else if (esNueva(idRecibido)) {
			escribir(persister, gestionada, nombre, crear(recibida, gestionada));
		}
	}

	private void fusionarColeccion(Object gestionada, EntityPersister persister, String nombre, CollectionType tipo,
			CascadeStyle cascada, Collection<?> recibidas) {
		CollectionPersister coleccion = (CollectionPersister) sesion.getSessionFactory().getCollectionMetadata(tipo.getRole());
		Type elemento = coleccion.getElementType();
		if (recibidas == null || (!coleccion.isOneToMany() && elemento.isEntityType())) {
			return;
		}
		@SuppressWarnings("unchecked")
		Collection<Object> actuales = (Collection<Object>) leer(persister, gestionada, nombre);
		if (actuales == null) {
			actuales = new ArrayList<Object>();
			escribir(persister, gestionada, nombre, actuales);
		}
		if (!elemento.isEntityType()) {
			// Valores (estados del vehículo, desgloses de impuestos): se toman los recibidos
			actuales.clear();
			for (Object recibido : recibidas) {
				actuales.add(elemento.isComponentType() ? componente(null, recibido, (CompositeType) elemento) : recibido);
			}
			return;
		}
		Map<Serializable, Object> existentes = new HashMap<Serializable, Object>();
		for (Object actual : actuales) {
			existentes.put(id(real(actual)), real(actual));
		}
		Set<Serializable> recibidos = new HashSet<Serializable>();
		for (Object recibida : recibidas) {
			if (recibida == null) {
				continue;
			}
			Serializable idRecibido = id(recibida);
			if (!esNueva(idRecibido)) {
				Object actual = existentes.get(idRecibido);
				if (actual != null) {
					recibidos.add(idRecibido);
					fusionarEntidad(actual, recibida, gestionada, null, Collections.<String>emptySet());
				}
			} else {
				actuales.add(crear(recibida, gestionada));
			}
		}
		if (SIN_BORRAR.contains(nombre) || !cascada.doCascade(CascadingAction.DELETE)) {
			return;
		}
		for (Map.Entry<Serializable, Object> existente : existentes.entrySet()) {
			if (!recibidos.contains(existente.getKey())) {
				actuales.remove(existente.getValue());
				if (!cascada.hasOrphanDelete()) {
					sesion.delete(existente.getValue());
				}
			}
		}
	}

	/**
	 * Entidad nueva con lo recibido, enlazada a su padre; se guarda al final.
	 */
	private Object crear(Object recibida, Object padre) {
		EntityPersister persister = persister(recibida);
		Object nueva = persister.instantiate(null, EntityMode.POJO);
		nuevas.add(nueva);
		Type[] tipos = persister.getPropertyTypes();
		for (int i = 0; i < tipos.length; i++) {
			if (tipos[i].isEntityType() && esDe(((EntityType) tipos[i]).getAssociatedEntityName(), padre)) {
				escribir(persister, nueva, persister.getPropertyNames()[i], padre);
			}
		}
		fusionarEntidad(nueva, recibida, padre, null, Collections.<String>emptySet());
		return nueva;
	}

	/**
	 * Componente (dirección, contacto, siniestro...) con los valores recibidos; sus referencias a
	 * maestras sin id (p. ej. localidad, que la subida no lleva con id) quedan como estaban.
	 */
	private Object componente(Object actual, Object recibido, CompositeType tipo) {
		if (recibido == null) {
			return null;
		}
		Object destino = actual != null ? actual : ((ComponentType) tipo).instantiate(EntityMode.POJO);
		Type[] subtipos = tipo.getSubtypes();
		Object[] valores = tipo.getPropertyValues(recibido, EntityMode.POJO);
		Object[] previos = actual != null ? tipo.getPropertyValues(actual, EntityMode.POJO) : new Object[subtipos.length];
		for (int i = 0; i < subtipos.length; i++) {
			if (subtipos[i].isEntityType() && valores[i] != null) {
				Serializable id = id(valores[i]);
				Object maestra = esNueva(id) ? null : sesion.get(persister(valores[i]).getEntityName(), id);
				valores[i] = maestra != null ? maestra : previos[i];
			} else if (subtipos[i].isComponentType()) {
				valores[i] = componente(previos[i], valores[i], (CompositeType) subtipos[i]);
			}
		}
		tipo.setPropertyValues(destino, valores, EntityMode.POJO);
		return destino;
	}

	/**
	 * Referencias sin cascada: a entidades de la intervención, la fundida con ese id (si no llegó,
	 * un implicado del expediente o queda como estaba); a maestras, la guardada con ese id.
	 */
	private void resolverReferencias() {
		for (Object[] referencia : referencias) {
			EntityPersister persister = (EntityPersister) referencia[1];
			Object recibida = referencia[3];
			Object valor = null;
			if (recibida != null) {
				EntityPersister destino = persister(recibida);
				Serializable id = id(recibida);
				valor = id == null ? null : porId.get(clave(destino, id));
				if (valor == null) {
					if (esNueva(id)) {
						continue;
					}
					valor = sesion.get(destino.getEntityName(), id);
					if (valor == null || (propias.contains(destino.getRootEntityName()) && !delExpediente(valor))) {
						continue;
					}
				}
			}
			escribir(persister, referencia[0], (String) referencia[2], valor);
		}
	}

	/**
	 * De las entidades de la intervención que no llegaron, solo valen implicados (y sus riesgos)
	 * del mismo expediente.
	 */
	private boolean delExpediente(Object entidad) {
		if (entidad instanceof Riesgo) {
			entidad = ((Riesgo) entidad).getImplicado();
		}
		return entidad instanceof Implicado && ((Implicado) entidad).getExpediente() != null
				&& ((Implicado) entidad).getExpediente().getId().equals(expedienteId);
	}

	/**
	 * Nombres de las propiedades que el mapper de subida lee de esa clase.
	 */
	private Set<String> propiedadesJson(Class<?> clase) {
		Set<String> nombres = propiedadesJson.get(clase);
		if (nombres == null) {
			DeserializationConfig config = mapper.getDeserializationConfig();
			BeanDescription descripcion = config.introspect(mapper.constructType(clase));
			JsonIgnoreProperties.Value ignoradas = config.getDefaultPropertyIgnorals(clase, descripcion.getClassInfo());
			Set<String> ignorar = ignoradas == null ? Collections.<String>emptySet() : ignoradas.findIgnoredForDeserialization();
			nombres = new HashSet<String>();
			for (BeanPropertyDefinition propiedad : descripcion.findProperties()) {
				if (propiedad.hasField() && !ignorar.contains(propiedad.getName())) {
					nombres.add(propiedad.getName());
				}
			}
			propiedadesJson.put(clase, nombres);
		}
		return nombres;
	}

	private boolean esDe(String entidad, Object objeto) {
		EntityPersister persister = persister(objeto);
		return entidad.equals(persister.getEntityName()) || entidad.equals(persister.getRootEntityName());
	}

	private EntityPersister persister(Object entidad) {
		return (EntityPersister) sesion.getSessionFactory().getClassMetadata(Hibernate.getClass(entidad));
	}

	private Serializable id(Object entidad) {
		return persister(entidad).getIdentifier(real(entidad), EntityMode.POJO);
	}

	private static Object leer(EntityPersister persister, Object entidad, String nombre) {
		return ((ClassMetadata) persister).getPropertyValue(entidad, nombre, EntityMode.POJO);
	}

	private static void escribir(EntityPersister persister, Object entidad, String nombre, Object valor) {
		((ClassMetadata) persister).setPropertyValue(entidad, nombre, valor, EntityMode.POJO);
	}

	private static String clave(EntityPersister persister, Serializable id) {
		return persister.getRootEntityName() + "#" + id;
	}

	/** Sin id o con el id provisional (negativo) que la tablet da a las filas nuevas. */
	private static boolean esNueva(Serializable id) {
		return id == null || (id instanceof Number && ((Number) id).longValue() <= 0);
	}

	private static Object real(Object entidad) {
		if (entidad instanceof HibernateProxy) {
			return ((HibernateProxy) entidad).getHibernateLazyInitializer().getImplementation();
		}
		return entidad;
	}
}
