/*
 * Represents one internal-email attachment in a single shape whatever its source, with tipo
 * telling whether it comes from an intervention document or a gallery photo. The six-argument
 * constructor fills the document case and takes the displayed size from that document. The other
 * constructors set at most the type and leave the remaining fields for the setters.
 * getDataFormateada renders data as text for display.
 */
package es.selrador.fcpw.plinper.model.expedientes.emailinterno;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Esta clase permite fusionar adjuntos de todos los tipos para el correo interno.
 */
public class AdjuntoEmail {

    /**
     * Source kinds an attachment can come from; tipo holds one of them.
     */
    public enum TipoAdjuntoEmail {
        DOCUMENTO_INTERVENCION,
        FOTOGRAFIA_GALERIA
    }

    private TipoAdjuntoEmail tipo;
    // fotografia o docuementointervencion segun el caso
    private Fotografia fotografia;
    private DocumentoIntervencion documentoIntervencion;
    private String nomeArquivo, descripcion, pathArquivo;
    private Calendar data;
    /**
     * Raw file content, stored by reference as given.
     */
    private byte arquivo[];
    // Tamaño para mostrar al usuario
    private long tamano;

    /**
     * Leaves tipo and every other field null and tamano zero.
     */
    public AdjuntoEmail() {
        super();
    }
    public AdjuntoEmail(TipoAdjuntoEmail tipo) {
        this.tipo=tipo;
    }

    public AdjuntoEmail(TipoAdjuntoEmail tipo, Minuta minuta) {
        this.tipo=tipo;
    }

    /**
     * Always marks the attachment as DOCUMENTO_INTERVENCION.
     */
    public AdjuntoEmail(String nomeArquivo, Calendar data, String descripcion, DocumentoIntervencion documentoIntervencion, String pathArquivo, byte arquivo[]) {
        this.tipo=TipoAdjuntoEmail.DOCUMENTO_INTERVENCION;
        this.nomeArquivo = nomeArquivo;
        this.data = data;
        this.descripcion = descripcion;
        this.documentoIntervencion = documentoIntervencion;
        this.pathArquivo = pathArquivo;
        this.arquivo = arquivo;
        // Size comes from the document, not from arquivo's length, and documentoIntervencion must
        // be non-null or this line throws NullPointerException.
        this.tamano = documentoIntervencion.getTamano();
    }

    public TipoAdjuntoEmail getTipo() {
        return tipo;
    }
    public void setTipo(TipoAdjuntoEmail tipo) {
        this.tipo=tipo;
    }

    public String getDescripcion() {
        return descripcion;
    }
    public void setDescripcion(String descricpción) {
        this.descripcion=descricpción;
    }

    public DocumentoIntervencion getDocumentoIntervencion() {
        return documentoIntervencion;
    }
    public void setDocumentoIntervencion(DocumentoIntervencion documentoIntervencion) {
        this.documentoIntervencion=documentoIntervencion;
    }

    public Fotografia getFotografia() {
        return fotografia;
    }
    public void setFotografia(Fotografia fotografia) {
        this.fotografia=fotografia;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }
    public void setNomeArquivo(String nombreArchivo) {
        this.nomeArquivo=nombreArchivo;
    }

    public Calendar getData() {
        return data;
    }
    public void setData(Calendar data) {
        this.data=data;
    }

    public String getPathArquivo() {
        return pathArquivo;
    }
    public void setPathArquivo(String pathArquivo) {
        this.pathArquivo=pathArquivo;
    }

    public byte[] getArquivo() {
        return arquivo;
    }
    public void setArquivo(byte[] arquivo) {
        this.arquivo=arquivo;
    }

    public long getTamano() {
        return tamano;
    }
    public void setTamano(long tamano) {
        this.tamano=tamano;
    }

    /**
     * Formats as two-digit day, month and year plus 24-hour hours and minutes, in the JVM's
     * default time zone. A null date or any formatting exception yields "". A new formatter is
     * built on each call.
     */
    public String getDataFormateada() {
        if (data==null) {
            return "";
        }

        try {
            return new SimpleDateFormat("dd/MM/yy HH:mm").format(data.getTime());
        } catch (Exception ex) {
            return "";
        }

    }

}
