/*
 * Maps one row of expedientes.minuta_ahorro: an amount and a comment tied through minuta_id to one
 * Minuta, with a motive stored by enum name. The nested TipoMotivo enum puts each motive in one of
 * two groups through its esCoche flag. getCoche and getDiversos build those groups from values(),
 * and getEtiqueta looks up each motive's display text by message key.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "minuta_ahorro", schema = "expedientes")
public class MinutaAhorro
{
    @Id
    @GeneratedValue( strategy = GenerationType.IDENTITY )
    private Long id;

    /**
     * Owning side of Minuta.ahorros, so minuta_id is written from this field; adding the object to
     * the minuta's list without calling setMinuta leaves the column unset.
     */
    @JoinColumn( name = "minuta_id" )
    @ManyToOne
    private Minuta minuta;

    private BigDecimal importe;

    private String comentario;

    /**
     * Stored as the constant's name, so renaming a constant leaves existing rows pointing at a
     * name that no longer exists, while reordering constants does not affect them.
     */
    @Enumerated( EnumType.STRING )
    private TipoMotivo motivo;

    public enum TipoMotivo
    {
        ACUERDO_PERDIDATOTAL( true ),
        DESCUENTO_PRONTO_PAGO( true ),
        DESCUENTO_USO( true ),
        DESCUENTO_RECAMBIO( true ),
        DESCUENTO_TALLER_CONCERTADO( true ),
        TALLER_CAUSA_DANOS( true ),
        REGLA_EQUIDAD( false ),
        REGLA_PROPORCIONAL( false ),;

        /**
         * Decides the group: true places the motive in getCoche, false in getDiversos.
         */
        private boolean esCoche;

        /**
         * A constant declared without arguments gets esCoche true.
         */
        private TipoMotivo()
        {
            this.esCoche = true;
        }

        private TipoMotivo( boolean esCoche )
        {
            this.esCoche = esCoche;
        }

        /**
         * The key is the fixed prefix plus name(); for REGLA_EQUIDAD it ends in
         * "motivo.REGLA_EQUIDAD", so a renamed constant needs a matching message entry.
         */
        public String getEtiqueta()
        {
            return MessageUtil.getValue( "plinper.expedientes.minuta.campo.ahorro.motivo." + this.name() );
        }

        /**
         * Returns a new list in declaration order of the constants whose flag is true, currently
         * the first six; getDiversos takes the remaining ones, so each motive appears in exactly
         * one of the two lists.
         */
        public static List<TipoMotivo> getCoche()
        {
            TipoMotivo[ ] motivos = TipoMotivo.values();
            List<TipoMotivo> coche = new ArrayList<TipoMotivo>();

            for( TipoMotivo motivo : motivos )
            {
                if( motivo.esCoche )
                {
                    coche.add( motivo );
                }
            }
            return coche;
        }

        public static List<TipoMotivo> getDiversos()
        {
            TipoMotivo[ ] motivos = TipoMotivo.values();
            List<TipoMotivo> diversos = new ArrayList<TipoMotivo>();

            for( TipoMotivo motivo : motivos )
            {
                if( !motivo.esCoche )
                {
                    diversos.add( motivo );
                }
            }
            return diversos;
        }
    }

    public Long getId()
    {
        return id;
    }
    public void setId( Long id )
    {
        this.id = id;
    }

    public Minuta getMinuta()
    {
        return minuta;
    }
    public void setMinuta( Minuta minuta )
    {
        this.minuta = minuta;
    }

    public BigDecimal getImporte()
    {
        return importe;
    }
    public void setImporte( BigDecimal importe )
    {
        this.importe = importe;
    }

    public String getComentario()
    {
        return comentario;
    }
    public void setComentario( String comentario )
    {
        this.comentario = comentario;
    }

    public TipoMotivo getMotivo()
    {
        return motivo;
    }

    public void setMotivo( TipoMotivo motivo )
    {
        this.motivo = motivo;
    }

}
