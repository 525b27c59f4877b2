/*
 * JPA entity stored in recursos.recurso, with ids from the recursos.recurso_id_seq sequence, a
 * category, a link to a file repository, a publication flag, descriptive text fields and
 * per-language descriptions that are cascaded with it. It can be built empty, from an id alone,
 * from a full field list or by copying another instance. equals and hashCode compare the plain
 * text fields, id, flag and descriptions, but not category, orde, repositorio or pathFichero.
 */
package es.selrador.fcpw.recursos.model.recurso;

import es.selrador.fcpw.nucleo.model.contido.ContidoPublicable;
import es.selrador.fcpw.nucleo.model.contido.Ordeable;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.recursos.model.categoriarecurso.CategoriaRecurso;

import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@SequenceGenerator(name="xeradorIdRecurso", sequenceName="recursos.recurso_id_seq")
@Table(name="recurso", schema="recursos")
public class Recurso implements ContidoPublicable, Ordeable
{
	/**
	 * Owning side of the link to the file repository, held in the repositorio_id column.
	 */
	@ManyToOne
	@JoinColumn(name="repositorio_id")
	private RepositorioFicheros repositorio;
	
	/**
	 * Held in path_fichero; not copied by the copy constructor and not compared by equals.
	 */
	@Column(name="path_fichero")
	private String pathFichero;

	public Recurso() {}

	/**
	 * Sets only the id; every other field keeps its default.
	 */
	public Recurso(Long id) {
		super();
		this.id = id;
	}

	/**
	 * Stores the descricions map by reference, so later changes to the caller's map show through
	 * this instance.
	 */
	public Recurso(Long id, CategoriaRecurso categoriaRecurso,
			boolean publicado, String autor, String editor,
			String colaboradores, String formato, String identificador,
			String fonte, String descricion, String arquivo, String thumbnail,
			Map<String, RecursoI18n> descricions, Long orde) {
		super();
		this.id = id;
		this.categoriaRecurso = categoriaRecurso;
		this.publicado = publicado;
		this.autor = autor;
		this.editor = editor;
		this.colaboradores = colaboradores;
		this.formato = formato;
		this.identificador = identificador;
		this.fonte = fonte;
		this.arquivo = arquivo;
		this.thumbnail = thumbnail;
		this.descricions = descricions;
		this.orde = orde;
	}

	/**
	 * Shallow copy: the category and descricions map are shared with the source, and repositorio
	 * and pathFichero stay null.
	 */
	public Recurso(Recurso recurso) {
		super();
		this.id = recurso.id;
		this.categoriaRecurso = recurso.categoriaRecurso;
		this.publicado = recurso.publicado;
		this.autor = recurso.autor;
		this.editor = recurso.editor;
		this.colaboradores = recurso.colaboradores;
		this.formato = recurso.formato;
		this.identificador = recurso.identificador;
		this.fonte = recurso.fonte;
		this.arquivo = recurso.arquivo;
		this.thumbnail = recurso.thumbnail;
		this.descricions = recurso.descricions;
		this.orde = recurso.orde;
	}
	
	/**
	 * The id comes from the sequence declared on the class, reached through the xeradorIdRecurso
	 * generator.
	 */
	@GeneratedValue(strategy=GenerationType.AUTO, generator="xeradorIdRecurso")
	@Id
	private Long id;
	
	@ManyToOne
	private CategoriaRecurso categoriaRecurso;
	
	private boolean publicado;
	private String autor;
	private String editor;
	private String colaboradores;
	private String formato;
	private String identificador;
	private String fonte;
	
	private String arquivo;
	private String thumbnail;
	
	/**
	 * Each RecursoI18n is keyed by its linguaxeId property, the relation is owned by its recurso
	 * field, and all operations cascade, so saving or removing a Recurso does the same for its
	 * descriptions; the map is loaded lazily.
	 */
	@MapKey(name="linguaxeId")
	@OneToMany(cascade=CascadeType.ALL, fetch=FetchType.LAZY, mappedBy="recurso")
	private Map<String, RecursoI18n> descricions;
	
	/**
	 * Not part of equals, hashCode or toString.
	 */
	private Long orde;
	
	public String getAutor() {
		return autor;
	}
	public void setAutor(String autor) {
		this.autor = autor;
	}
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @return the categoriaRecurso
	 */
	public CategoriaRecurso getCategoriaRecurso() {
		return categoriaRecurso;
	}
	/**
	 * @param categoriaRecurso the categoriaRecurso to set
	 */
	public void setCategoriaRecurso(CategoriaRecurso categoriaRecurso) {
		this.categoriaRecurso = categoriaRecurso;
	}
	/**
	 * @return the publicado
	 */
	public boolean getPublicado() {
		return publicado;
	}
	/**
	 * @param publicado the publicado to set
	 */
	public void setPublicado(boolean publicado) {
		this.publicado = publicado;
	}
	/**
	 * @return the editor
	 */
	public String getEditor() {
		return editor;
	}
	/**
	 * @param editor the editor to set
	 */
	public void setEditor(String editor) {
		this.editor = editor;
	}
	/**
	 * @return the colaboradores
	 */
	public String getColaboradores() {
		return colaboradores;
	}
	/**
	 * @param colaboradores the colaboradores to set
	 */
	public void setColaboradores(String colaboradores) {
		this.colaboradores = colaboradores;
	}
	/**
	 * @return the formato
	 */
	public String getFormato() {
		return formato;
	}
	/**
	 * @param formato the formato to set
	 */
	public void setFormato(String formato) {
		this.formato = formato;
	}
	/**
	 * @return the identificador
	 */
	public String getIdentificador() {
		return identificador;
	}
	/**
	 * @param identificador the identificador to set
	 */
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}
	/**
	 * @return the fonte
	 */
	public String getFonte() {
		return fonte;
	}
	/**
	 * @param fonte the fonte to set
	 */
	public void setFonte(String fonte) {
		this.fonte = fonte;
	}
	/**
	 * @return the arquivo
	 */
	public String getArquivo() {
		return arquivo;
	}
	/**
	 * @param arquivo the arquivo to set
	 */
	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}
	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}
	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	/**
	 * @return the descricions
	 */
	public Map<String, RecursoI18n> getDescricions() {
		return descricions;
	}
	/**
	 * @param descricions the descricions to set
	 */
	public void setDescricions(Map<String, RecursoI18n> descricions) {
		this.descricions = descricions;
	}
	
	/**
	 * Returns the lower-cased text after the last dot of arquivo, e.g. "Informe.PDF" gives "pdf".
	 * A name with no dot, or whose only dot is the first character such as ".pdf", gives "", and
	 * "informe." also gives "". arquivo must not be null.
	 */
	@Transient
	public String getTipoArquivo(){
		String tipo;
		int indice = this.arquivo.lastIndexOf(".");
		if (indice > 0) {
			tipo = this.arquivo.substring(indice + 1).toLowerCase();
		}else{
			tipo = "";
		}
		return tipo;
	}

	public Long getOrde() {
		return orde;
	}
	public void setOrde(Long orde) {
		this.orde = orde;
	}

	public RepositorioFicheros getRepositorio() {
		return repositorio;
	}

	public void setRepositorio(RepositorioFicheros repositorio) {
		this.repositorio = repositorio;
	}

	public String getPathFichero() {
		return pathFichero;
	}

	public void setPathFichero(String pathFichero) {
		this.pathFichero = pathFichero;
	}

	/**
	 * Mixes the same fields that equals compares, so equal instances get equal hashes; a null
	 * field adds 0 and publicado adds 1231 or 1237. Because id is included, the hash changes once
	 * the sequence assigns an id.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((arquivo == null) ? 0 : arquivo.hashCode());
		result = prime * result + ((autor == null) ? 0 : autor.hashCode());
		result = prime
				* result
				+ ((colaboradores == null) ? 0 : colaboradores.hashCode());
		result = prime * result
				+ ((descricions == null) ? 0 : descricions.hashCode());
		result = prime * result + ((editor == null) ? 0 : editor.hashCode());
		result = prime * result + ((fonte == null) ? 0 : fonte.hashCode());
		result = prime * result + ((formato == null) ? 0 : formato.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((identificador == null) ? 0 : identificador.hashCode());
		result = prime * result + (publicado ? 1231 : 1237);
		result = prime * result
				+ ((thumbnail == null) ? 0 : thumbnail.hashCode());
		return result;
	}

	/**
	 * Requires the exact same runtime class, so an instance of a subclass never equals a plain
	 * Recurso. Fields are then compared null-safely one by one, returning false at the first
	 * difference.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Recurso other = (Recurso) obj;
		if (arquivo == null) {
			if (other.arquivo != null)
				return false;
		} else if (!arquivo.equals(other.arquivo))
			return false;
		if (autor == null) {
			if (other.autor != null)
				return false;
		} else if (!autor.equals(other.autor))
			return false;
		if (colaboradores == null) {
			if (other.colaboradores != null)
				return false;
		} else if (!colaboradores.equals(other.colaboradores))
			return false;
		if (descricions == null) {
			if (other.descricions != null)
				return false;
		} else if (!descricions.equals(other.descricions))
			return false;
		if (editor == null) {
			if (other.editor != null)
				return false;
		} else if (!editor.equals(other.editor))
			return false;
		if (fonte == null) {
			if (other.fonte != null)
				return false;
		} else if (!fonte.equals(other.fonte))
			return false;
		if (formato == null) {
			if (other.formato != null)
				return false;
		} else if (!formato.equals(other.formato))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (identificador == null) {
			if (other.identificador != null)
				return false;
		} else if (!identificador.equals(other.identificador))
			return false;
		if (publicado != other.publicado)
			return false;
		if (thumbnail == null) {
			if (other.thumbnail != null)
				return false;
		} else if (!thumbnail.equals(other.thumbnail))
			return false;
		return true;
	}

	/**
	 * Embeds the toString output of categoriaRecurso and of the descricions map; orde, publicado,
	 * repositorio and pathFichero are left out.
	 */
	@Override
	public String toString() {
		return "Recurso [arquivo=" + arquivo + ", autor=" + autor
				+ ", categoriaRecurso=" + categoriaRecurso + ", colaboradores="
				+ colaboradores + ", descricions="
				+ descricions + ", editor=" + editor + ", fonte=" + fonte
				+ ", formato=" + formato + ", id=" + id + ", identificador="
				+ identificador + ", thumbnail="
				+ thumbnail + "]";
	}
}
