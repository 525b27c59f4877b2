package es.selrador.fcpw.nucleo.model.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Menú de navegación, formado por entradas con URL.
 */
@Entity
@SequenceGenerator(name = "xeradorIdMenu", sequenceName = "control.menu_id_seq")
@Table(schema = "control", name = "menu")
public class Menu implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "xeradorIdMenu", strategy = GenerationType.AUTO)
	private Long id;

	/**
	 * Inverse side: the link is stored through EntradaMenu.menu.
	 */
	@OneToMany(mappedBy = "menu", fetch = FetchType.LAZY)
	private List<EntradaMenu> entradas = new ArrayList<EntradaMenu>();

	public Menu() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<EntradaMenu> getEntradas() {
		return entradas;
	}

	public void setEntradas(List<EntradaMenu> entradas) {
		this.entradas = entradas;
	}
}
