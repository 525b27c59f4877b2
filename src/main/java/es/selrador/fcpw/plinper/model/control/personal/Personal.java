/*
 * Persists a staff member of a Gabinete in control.personal: role flags, the linked Usuario, a
 * cascaded Permisos record, supervision links, billing and signature data, and expert specialities
 * with their CpsRange rows. Derived values are computed on demand from these fields and marked
 * transient: a role code string, a formatted identifier, fiscal data and the stored signature
 * file. CpsRange and PermisosInvitado children are owned through cascading lists mapped by their
 * personal field, so setCpsRangesString and escribirValoresPerito rebuild the ranges with
 * back-references to this instance. Java serialization is customised to send only identity,
 * contact data, role flags, permisos and gabinete.
 */
package es.selrador.fcpw.plinper.model.control.personal;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.fichero.DatosFicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.permisosInvitado.PermisosInvitado;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.EntidadBasicaConEmail;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@XmlSerializable
@Entity
@Table(name="personal", schema="control")
@BatchSize(size=20)
public class Personal implements Serializable, EntidadBasica, EntidadBasicaConEmail {

	// Constantes
	private static final String PREFIXO_PERSOAS = "PERS-";

	private static final long serialVersionUID = 1L;

    /**
     * These property paths name fields of this entity and, through usuario, of Usuario; renaming
     * any of those fields breaks the matching path.
     */
    @Transient
    public static final String[] CAMPOS_BUSQUEDA = { "usuario.nome", "usuario.apelido1", "usuario.apelido2", "nombreMostrar", "email", "telefono" };

	@ElementoXml @Id @GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;

	@ElementoXml
	private boolean administrativo;

	@ElementoXml
	private boolean administrador;

	@ElementoXml
	private boolean perito;

	/**
	 * Many-to-one is eager by default and is loaded here in the same join.
	 * getDatosFiscalesParaFacturacion reads the NIF and the full name from it, so that method
	 * needs a user set.
	 */
	@ElementoXml(key="datos") @ManyToOne @JoinColumn(name="usuario_id")
	@Fetch(FetchMode.JOIN)
	private Usuario usuario;

	@ManyToOne @JoinColumn(name="gabinete_id")
	@Fetch(FetchMode.JOIN)
	private Gabinete gabinete;

	/**
	 * Owned one-to-one with full cascade, so saving or deleting this staff member does the same to
	 * its Permisos row. validarExisteAlgunPermisoORol reads its eight area flags.
	 */
	@OneToOne(cascade = CascadeType.ALL) @JoinColumn(name="permisos_id")
	@Fetch(FetchMode.JOIN)
	private Permisos permisos;

	@Column(name="max_cierre")
	private BigDecimal maximoImporteCierre;

	/**
	 * Both lists map control.responsable with the join columns swapped. A row (personal_id=A,
	 * responsable_id=B) therefore puts B in A.responsables and A in B.responsableDe.
	 */
	@ManyToMany
	@JoinTable(
			name="control.responsable",
			joinColumns=@JoinColumn(name="personal_id"),
			inverseJoinColumns=@JoinColumn(name="responsable_id")
	)
	private List<Personal> responsables;

	@ManyToMany
	@JoinTable(
			name="control.responsable",
			joinColumns=@JoinColumn(name="responsable_id"),
			inverseJoinColumns=@JoinColumn(name="personal_id")
	)
	private List<Personal> responsableDe;

	private boolean alta; 		//true = alta

	@ElementoXml
	private boolean invitado; 		//true = invitado

	private String color;

	/**
	 * Boxed so that a null column can be read; getPorDefecto turns null into FALSE.
	 */
	@Column(name="por_defecto")
	private Boolean porDefecto = Boolean.FALSE;

    @Column(name = "bloqueo_gabinete")
    private boolean bloqueoGabinete;

    @ElementoXml(key="identificador") @Column(name="nombre_mostrar")
    private String nombreMostrar;

    private String telefono;

    private String email;

    @JoinColumn(name="iva_id")
    @ManyToOne
    private Iva iva;

    @Column(name = "porcentaje_irpf")
    private BigDecimal porcentajeIrpf;

    @Column(name = "firma")
    private String ficheroFirma;

    @Column(name = "texto_firma")
    private String textoFirma;

    @JoinColumn(name="repositorio_id")
    @ManyToOne
    private RepositorioFicheros repositorio;

    @Column(name = "path_fichero_firma")
    private String pathFicheroFirma;

    private String ticket;

	/**
	 * Full cascade saves and removes these grants with the staff member. The personal field of
	 * each grant is what writes the link, so it must point back here.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy="personal", fetch=FetchType.LAZY)
	private List<PermisosInvitado> permisosInvitado;

	@Column(name="especialidad_autos")
	private boolean especialidadAutos;

	@Column(name="especialidad_diversos")
	private boolean especialidadDiversos;

	@Column(name="especialidad_embarcaciones")
	private boolean especialidadEmbarcaciones;

	/**
	 * Starts empty for instances built through a constructor. Java deserialization bypasses this
	 * initialiser, so a deserialized instance has null here. setCpsRangesString replaces the list
	 * rather than appending to it.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy="personal", fetch=FetchType.LAZY)
	private List<CpsRange> cpsRanges = new ArrayList<>();

	private String estudios;

	public Personal() { }

	public Personal(Long idPersonal) {
		this.id = idPersonal;
	}

	public Personal(Long idPersonal, boolean administrativo, boolean administrador, boolean perito, Usuario usuario,
			Gabinete gabinete, Permisos permisos) {
		this.id = idPersonal;
		this.administrativo = administrativo;
		this.administrador = administrador;
		this.perito = perito;
		this.usuario = usuario;
		this.gabinete = gabinete;
		this.permisos = permisos;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean getAdministrativo() {
		return administrativo;
	}

	public void setAdministrativo(boolean administrativo) {
		this.administrativo = administrativo;
	}

	public boolean getAdministrador() {
		return administrador;
	}

	public void setAdministrador(boolean administrador) {
		this.administrador = administrador;
	}

	public boolean getPerito() {
		return perito;
	}

	public void setPerito(boolean perito) {
		this.perito = perito;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public Permisos getPermisos() {
		return permisos;
	}

	public void setPermisos(Permisos permisos) {
		this.permisos = permisos;
	}



	public BigDecimal getMaximoImporteCierre() {
		return maximoImporteCierre;
	}

	public void setMaximoImporteCierre(BigDecimal maximoImporteCierre) {
		this.maximoImporteCierre = maximoImporteCierre;
	}

	public List<Personal> getResponsables() {
		return responsables;
	}

	public void setResponsables(List<Personal> responsables) {
		this.responsables = responsables;
	}

	public List<Personal> getResponsableDe() {
		return responsableDe;
	}

	public void setResponsableDe(List<Personal> responsableDe) {
		this.responsableDe = responsableDe;
	}

	public boolean getAlta(){
		return alta;
	}

	public void setAlta(boolean alta){
		this.alta = alta;
	}

	public boolean getInvitado(){
		return invitado;
	}

	public void setInvitado(boolean invitado){
		this.invitado = invitado;
	}

	public String getColor() {
		return color;
	}

	/**
	 * Prefixes a hash to the stored value, so "FF8800" becomes "#FF8800".
	 */
	public String getFormatColor(){
		return "#"+color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Null-safe read: a null column and a deserialized instance, whose porDefecto is never
	 * restored, both yield FALSE.
	 */
	public Boolean getPorDefecto() {
		return porDefecto != null ? porDefecto : Boolean.FALSE;
	}

	public void setPorDefecto(Boolean porDefecto) {
		this.porDefecto = porDefecto;
	}

	public boolean isBloqueoGabinete() {
		return bloqueoGabinete;
	}

	public void setBloqueoGabinete(boolean bloqueoGabinete) {
		this.bloqueoGabinete = bloqueoGabinete;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		// Trims surrounding whitespace, so " x " is stored as "x"; null passes through unchanged.
		this.email = email != null ? email.trim() : null;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getNombreMostrar() {
		return nombreMostrar;
	}

	public void setNombreMostrar(String nombreMostrar) {
		// Trimmed like the email, and readObject also goes through this setter.
		this.nombreMostrar = nombreMostrar != null ? nombreMostrar.trim() : null;
	}

	public Iva getIva() {
		return iva;
	}

	public void setIva(Iva iva) {
		this.iva = iva;
	}

	public BigDecimal getPorcentajeIrpf() {
		return porcentajeIrpf;
	}

	public void setPorcentajeIrpf(BigDecimal porcentajeIrpf) {
		this.porcentajeIrpf = porcentajeIrpf;
	}

	public String getFicheroFirma() {
		return ficheroFirma;
	}

	public void setFicheroFirma(String ficheroFirma) {
		this.ficheroFirma = ficheroFirma;
	}

	public String getTextoFirma() {
		return textoFirma;
	}

	public void setTextoFirma(String textoFirma) {
		this.textoFirma = textoFirma;
	}

	@Override
	public String toString() {
		return "Personal [administrador=" + administrador + ", administrativo=" + administrativo + ", id=" + id
				+ ", perito=" + perito + ", usuario=" + usuario + "]";
	}

	@Override
	@Transient
	public String getNombre() {
		// Satisfies EntidadBasica by returning the display name, not the user's own name.
		return getNombreMostrar();
	}

    public RepositorioFicheros getRepositorio() {
        return repositorio;
    }

    public void setRepositorio(RepositorioFicheros repositorio) {
        this.repositorio = repositorio;
    }

    public String getPathFicheroFirma() {
        return pathFicheroFirma;
    }

    public void setPathFicheroFirma(String pathFicheroFirma) {
        this.pathFicheroFirma = pathFicheroFirma;
    }

    @Override
    @Transient
    public boolean isIgual(EntidadBasica entidadBasica) {
        // Compares by id alone. It gives false when this entity has no id yet or the argument is
        // null, and true for an EntidadBasica of any type with the same numeric id.
        return id != null && entidadBasica != null && entidadBasica.getId().longValue() == id.longValue();
    }

    public boolean perteneceGabinete(long idGabinete) {
        // Gives false when there is no gabinete or the gabinete has no id yet, so an unsaved
        // gabinete never matches.
        return gabinete != null && gabinete.getId() != null && idGabinete == gabinete.getId().longValue();
    }

    public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public List<PermisosInvitado> getPermisosInvitado() {
		return permisosInvitado;
	}

	public void setPermisosInvitado(List<PermisosInvitado> permisosInvitado) {
		this.permisosInvitado = permisosInvitado;
	}

	public boolean isEspecialidadAutos() {
		return especialidadAutos;
	}

	public void setEspecialidadAutos(boolean espcialidadAutos) {
		this.especialidadAutos = espcialidadAutos;
	}

	public boolean isEspecialidadDiversos() {
		return especialidadDiversos;
	}

	public void setEspecialidadDiversos(boolean espcialidadDiversos) {
		this.especialidadDiversos = espcialidadDiversos;
	}

	public boolean isEspecialidadEmbarcaciones() {
		return especialidadEmbarcaciones;
	}

	public void setEspecialidadEmbarcaciones(boolean espcialidadEmbarcaciones) {
		this.especialidadEmbarcaciones = espcialidadEmbarcaciones;
	}

	public List<CpsRange> getCpsRanges() {
		return cpsRanges;
	}

	public void setCpsRanges(List<CpsRange> cpsRanges) {
		this.cpsRanges = cpsRanges;
	}

    @Transient
    public DatosFiscales getDatosFiscalesParaFacturacion() {
        // Builds fiscal data from the linked Usuario, using its NIF as the CIF and its full name
        // as the razón social.
        DatosFiscales datosFiscales = new DatosFiscales();
        datosFiscales.setCif(usuario.getNif());
        datosFiscales.setRazonSocial(usuario.getNomeCompleto());
        return datosFiscales;
    }

    @Transient
    public DatosFicheroAlmacenado getDatosFicheroAlmacenadoFirma() {
        // Returns null unless both the repository and the path are set, because
        // DatosFicheroAlmacenado is built from the two together.
        if (repositorio != null && pathFicheroFirma != null) {
            return new DatosFicheroAlmacenado(repositorio, pathFicheroFirma);
        }
        return null;
    }

	// Genera un ticket de 6 caracteres alfanumericos en mayusculas (0-9, A-Z)
	@Transient
	public static String genTicket(Random random) {
		String ticket="";
		for(int i=0;i<6;i++){
			// nextInt(36) gives 0 to 35. Values below 10 shift by 48 to the ASCII digits, and the
			// rest shift by 55, so 10 becomes 'A' (65) and 35 becomes 'Z' (90). Six draws give
			// 36^6 = 2,176,782,336 possible tickets; uniqueness is not checked here.
			int p= random.nextInt(36);
			if(p<10){
				p+=48;
			}else{
				p+=55;
			}
			ticket+=(char)p;
		}
		return ticket;
	}

    /**
     * Writes only these fields, in this order, and readObject must read them back in exactly the
     * same order and types. The id goes through writeLong, which unboxes it, so serializing needs
     * an assigned id. usuario, the lists, and the billing and signature fields are not written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeLong(this.getId());
        out.writeObject(this.getNombreMostrar());
        out.writeObject(this.getEmail());
        out.writeObject(this.getTelefono());
        out.writeObject(this.getPermisos());
        out.writeBoolean(this.getAdministrador());
        out.writeBoolean(this.getAdministrativo());
        out.writeBoolean(this.getPerito());
        out.writeBoolean(this.getInvitado());
        out.writeBoolean(this.getAlta());
        out.writeBoolean(this.isBloqueoGabinete());
        out.writeObject(this.getGabinete());
    }

	/**
	 * Restores each field through its setter, so names and emails are trimmed again. Fields that
	 * were not written stay null or false.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		this.setId(in.readLong());
		this.setNombreMostrar((String)in.readObject());
		this.setEmail((String)in.readObject());
		this.setTelefono((String)in.readObject());
		this.setPermisos((Permisos)in.readObject());
		this.setAdministrador(in.readBoolean());
		this.setAdministrativo(in.readBoolean());
		this.setPerito(in.readBoolean());
		this.setInvitado(in.readBoolean());
		this.setAlta(in.readBoolean());
		this.setBloqueoGabinete(in.readBoolean());
		this.setGabinete((Gabinete)in.readObject());
	}

	@Transient
	public String getCodigoRoles() {
	    // Needs a gabinete whose super admin is set. The super admin gets "1" instead of "2" even
	    // when also administrador, and the other digits append in order. A super admin who is
	    // perito yields "14", an administrador who is also administrativo yields "23", and a
	    // member with no roles yields an empty string.
	    boolean esSuperadmin = gabinete.getSuperAdmin().getId().equals(id);
        String rolesCadena = "";
		if (esSuperadmin) {
		    rolesCadena += "1";
		} else if (administrador) {
            rolesCadena += "2";
        }
        if (administrativo) {
            rolesCadena += "3";
        }
		if (perito) {
		    rolesCadena += "4";
		}
		if (invitado) {
			rolesCadena += "5";
		}
		return rolesCadena;
	}

	public String getEstudios() {
		return estudios;
	}

	public void setEstudios(String estudios) {
		this.estudios = estudios;
	}

	@Transient
	public String getIdentificadorFormateado() {
		// Null for an unsaved entity; otherwise the id gets the PERS- prefix, so 42 gives
		// "PERS-42".
		if (getId() == null) {
			return null;
		}
		return PREFIXO_PERSOAS + getId();
	}

	@Transient
	public void setCpsRangesString(String[] cpsRangesStringList) {
		// Replaces any existing ranges with a new list built from the strings.
		cpsRanges = new ArrayList<>();
		for (String cpsRangeString : cpsRangesStringList) {
			String cleanedCpsRangeString = cpsRangeString.trim();
			// An entry with a hyphen is split into desde and hasta, so " 28001 - 28010 " gives
			// 28001 to 28010. A single code such as "28005" becomes a range with both ends equal.
			// Each new CpsRange points back to this entity, so the cascade persists it with
			// personal_id.
			if (cleanedCpsRangeString.contains("-")) {
				String[] cpsSplits = cleanedCpsRangeString.split("-");
				cpsRanges.add(new CpsRange(this, cpsSplits[0].trim(), cpsSplits[1].trim()));
			} else {
				cpsRanges.add(new CpsRange(this, cleanedCpsRangeString, cleanedCpsRangeString));
			}
		}
	}

    @Transient
	public void escribirValoresPerito(boolean especialidadAutos, boolean especialidadDiversos, boolean especialidadEmbarcaciones, String[] cpsRangesStringList) {

		setEspecialidadAutos(especialidadAutos);
		setEspecialidadDiversos(especialidadDiversos);
		setEspecialidadEmbarcaciones(especialidadEmbarcaciones);
		// A null array leaves the current ranges untouched, while an empty array clears them.
		if(cpsRangesStringList != null) {
			setCpsRangesString(cpsRangesStringList);
		}
	}

    @Transient
	public boolean validarExisteAlgunPermisoORol() {
		// True when any of the four role flags is set or, if permisos exists, any of its eight
		// area flags is set. A staff member without permisos is judged on roles alone.
		boolean existeRoles = (administrador || administrativo || perito || invitado);
		boolean permisos = false;
		if(this.permisos != null) {
			permisos = (this.permisos.getControl() || this.permisos.getEntorno() || this.permisos.getExpedientes()
					|| this.permisos.getComunicacion() || this.permisos.getFacturacion() || this.permisos.getEstadisticas()
					|| this.permisos.getPeritaje() || this.permisos.getMovilidad());
		}
		return existeRoles || permisos;
	}

}
