package es.selrador.fcpw.plinper.util.model.maestras;

/**
 * Interfaz con sus métodos abstractos que implementarán las clases relacionadas con una maestra con permisos de edición
 * 
 * @param <M>
 *            la clase de la maestra editable
 */
public interface MaestraEditable<M extends Maestra> extends Maestra {

	/**
	 * Obtiene los MaestraEditableFlags de la propia clase
	 * 
	 * @return los MaestraEditableFlags
	 */
	public MaestraEditableFlags<M> getMaestraEditableFlags();

	/**
	 * Modifica los MaestraEditableFlags de la propia clase
	 * 
	 * @param maestraEditableFlags
	 *            los nuevos MaestraEditableFlags
	 */
	public void setMaestraEditableFlags(final MaestraEditableFlags<M> maestraEditableFlags);

}
