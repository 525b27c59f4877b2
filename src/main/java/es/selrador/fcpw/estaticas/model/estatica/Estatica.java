/*
 * Maps the estaticas.estatica table as nodes of a tree, each with descriptions per language. nai
 * links a node to the Estatica in column nai_id, and fillas is the inverse side listing every
 * Estatica whose nai is this one, by ascending orde. Only nai is written to the database, so set
 * it on the child. equals and hashCode use id and publicado alone, so the other flags and the
 * relations never affect equality.
 */
package es.selrador.fcpw.estaticas.model.estatica;

import es.selrador.fcpw.nucleo.model.contido.ContidoPublicable;
import es.selrador.fcpw.nucleo.model.contido.Ordeable;
import es.selrador.fcpw.nucleo.model.contido.Xerarquia;

import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@SequenceGenerator(name = "xeradorIdEstatica", sequenceName = "estaticas.estatica_id_seq")
@Table(schema = "estaticas", name = "estatica")
public class Estatica implements ContidoPublicable, Xerarquia<Estatica>, Ordeable {

    /**
     * Both flags default to true here and in the no-argument constructor; the full constructor
     * overwrites them with whatever it is given.
     */
    private boolean borrable = true;
    private boolean editable = true;

    @Id
    @GeneratedValue(generator = "xeradorIdEstatica", strategy = GenerationType.AUTO)
    private Long id;

    private boolean publicado;

    /**
     * Keyed by each description's linguaxeId; every persist, merge or remove of this entity
     * cascades to the descriptions, and the map is only loaded when first accessed.
     */
    @OneToMany(mappedBy = "estatica", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
    @MapKey(name = "linguaxeId")
    private Map<String, EstaticaI18n> descricions;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "nai_id")
    private Estatica nai;

    /**
     * Removing this entity also removes its fillas, and each of them cascades to its own fillas,
     * so deleting a node deletes its whole subtree.
     */
    @OneToMany(mappedBy = "nai", fetch = FetchType.LAZY, cascade = { CascadeType.REMOVE })
    @OrderBy("orde ASC")
    private List<Estatica> fillas;

    private boolean engadirTituloNai;

    private Long orde;

    private boolean publica;

    public Estatica(Long id, Map<String, EstaticaI18n> descricions, Estatica nai,
            List<Estatica> fillas, boolean publicado, boolean engadirTituloNai,
            Long orde, boolean publica, boolean editable, boolean borrable) {
        super();
        this.id = id;
        this.publicado = publicado;
        this.descricions = descricions;
        this.nai = nai;
        this.fillas = fillas;
        this.engadirTituloNai = engadirTituloNai;
        this.orde = orde;
        this.publica = publica;
        this.editable = editable;
        this.borrable = borrable;
    }

    public Estatica() {
        // New entities start published, public, editable and deletable, at orde 0, with no id,
        // relations or descriptions; the null id lets the sequence assign one on persist.
        this(null, null, null, null, true, false, new Long(0), true, true, true);
    }

    /**
     * Copies field by field but reuses the same descricions map and fillas list objects, so adding
     * to either through the copy also changes the source.
     */
    public Estatica(Estatica estatica) {
        this(estatica.id, estatica.descricions, estatica.nai, estatica.fillas,
                estatica.publicado, estatica.engadirTituloNai,
                estatica.orde, estatica.publica, estatica.editable, estatica.borrable);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<String, EstaticaI18n> getDescricions() {
        return descricions;
    }

    public void setDescricions(Map<String, EstaticaI18n> descricions) {
        this.descricions = descricions;
    }

    @Override
    public Estatica getNai() {
        return nai;
    }

    @Override
    public void setNai(Estatica nai) {
        this.nai = nai;
    }

    public List<Estatica> getFillas() {
        return fillas;
    }

    public void setFillas(List<Estatica> fillas) {
        this.fillas = fillas;
    }

    public boolean getPublicado() {
        return publicado;
    }

    public void setPublicado(boolean publicado) {
        this.publicado = publicado;
    }

    public boolean getEngadirTituloNai() {
        return engadirTituloNai;
    }

    public void setEngadirTituloNai(boolean engadirTituloNai) {
        this.engadirTituloNai = engadirTituloNai;
    }

    public Long getOrde() {
        return orde;
    }

    public void setOrde(Long orde) {
        this.orde = orde;
    }

    public boolean isPublica() {
        return publica;
    }

    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean getBorrable() {
        return borrable;
    }

    public void setBorrable(boolean borrable) {
        this.borrable = borrable;
    }

    /**
     * Always reports that this entity is not a root and, below, that it has no root id.
     */
    public boolean getRaiz() {
        return false;
    }

    @Transient
    public Long getRaizId() {
        return null;
    }

    @Override
    public int hashCode() {
        // Combines id and publicado with the usual multiplier 31; for id null and publicado true
        // the result is 31*(31*1+0)+1231 = 2192. Changing either field while the object sits in a
        // hash-based collection leaves it under the old hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + (publicado ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Estatica other = (Estatica) obj;
        // Two unsaved entities with null ids are equal whenever their publicado flags match.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (publicado != other.publicado)
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Appends Object's toString, the class name and the hexadecimal hashCode, directly after
        // the id with no separator.
        return "Estatica [id=" + this.id + super.toString() + "]";
    }

}
