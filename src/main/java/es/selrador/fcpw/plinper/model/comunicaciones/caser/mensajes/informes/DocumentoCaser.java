/*
 * Holds one document to be sent in a report message: its name, its type, its raw bytes, and
 * further fields (importe, idreparadorbdi, descripcion, id) that are plain settable properties
 * with no checks. The enum maps each type to the text used on the wire.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes;

public class DocumentoCaser {

	/**
	 * toString returns the constructor text, so FACTURA prints "FACTURA DIGITAL" while name()
	 * still gives "FACTURA"; MensajeCaserInforme sends toString and shows name() in its summary.
	 */
	public enum TipoInformeCaser {
		INFORME_PERICIAL("INFORME PERICIAL"),
		GENERICA("DOCUMENTACION GENERICA"),
		FACTURA("FACTURA DIGITAL"),
		CABECERA("CABECERA");
		
		private TipoInformeCaser(String texto) {
			this.texto = texto;
		}
		private String texto;
		@Override
		public String toString() {
			return texto;
		}
	}

	private String nombre;  //nombre que le asignamos nosotros
	private TipoInformeCaser tipo;
	/**
	 * The setter keeps the caller's array reference, so changing that array afterwards changes
	 * what is later sent.
	 */
	private byte[] data;
	
	private String importe;
	private String idreparadorbdi;
	private String descripcion;
	private Long id;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public TipoInformeCaser getTipo() {
		return tipo;
	}

	public void setTipo(TipoInformeCaser tipo) {
		this.tipo = tipo;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	public String getIdreparadorbdi() {
		return idreparadorbdi;
	}

	public void setIdreparadorbdi(String idreparadorbdi) {
		this.idreparadorbdi = idreparadorbdi;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
