/*
 * Builds the diversos valuation section of an iText PDF report for one Intervencion by appending
 * headed tables to a Document. generarValoracion writes a title and then five blocks in a fixed
 * order: riesgo, siniestro, póliza, valoración and resumen, each after the first starting on a new
 * page. Every block reads the ValoracionDiversos that the constructor cached, turns message keys
 * into text through MessageUtil, and builds its cells with InformePdfUtil. The public static
 * methods take the document and the valuation as arguments, so they can run without an instance.
 * The only mutable state shared between methods is the two-element flag array used while listing
 * refused damages.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Concurrencia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionSiniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoRiesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Limite;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesIncendio;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Recobro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ReparadorImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoAseguramiento;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosTotalAgrupado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Holds the Intervencion being printed, its ValoracionDiversos and a flag that chooses between the
 * valoración and ampliación titles. The private instance methods read these fields. The public
 * static methods take the valuation as a parameter instead, and that parameter hides the field
 * inside them.
 */
public class ValoracionDiversosComponenteHelper {

    /**
     * Source of the data that the valuation alone does not hold. The expediente's asegurado,
     * reached through it, decides which implicado is listed first and which one is labelled as
     * insured.
     */
    protected Intervencion intervencion;
    /**
     * Set once in the constructor. Some methods read it directly, while the riesgo and siniestro
     * methods call intervencion.getValoracionDiversos() again. Both paths reach the same object
     * unless the Intervencion's valuation is replaced after construction.
     */
    protected ValoracionDiversos valoracion; // conveniencia,
    /**
     * Used only in generarValoracion, to pick the title key: true selects the valoración title and
     * false the ampliación one.
     */
    private final boolean esValoracion;


    /**
     * Takes the valuation from the Intervencion once, so the intervencion argument cannot be null.
     * If the valuation is null, construction still succeeds, but every block method dereferences
     * it later.
     */
    public ValoracionDiversosComponenteHelper(final Intervencion intervencion, final boolean esValoracion) {
        this.intervencion = intervencion;
        valoracion = intervencion.getValoracionDiversos(); // conveniencia
        this.esValoracion = esValoracion;
    }

    /**
     * Entry point that writes the whole section to an already opened iText Document. The block
     * order is fixed: title, the four riesgo subsections, then siniestro, póliza, valoración and
     * resumen. Each of the last four opens with newPage and a tab title from
     * InformePdfUtil.anadirTitulo. Any DocumentException thrown by a block stops the remaining
     * blocks.
     */
    public void generarValoracion(final Document documento) throws DocumentException {

        final Paragraph parrafo = new Paragraph();
        // esValoracion chooses between two message keys. For example, false prints the ampliación
        // title instead of the valoración one.
        final String titulo = esValoracion ? MessageUtil.getValue("plinper.expedientes.paxina.valoracion.ver.titulo")
                : MessageUtil.getValue("plinper.expedientes.paxina.ampliacion.ver.titulo");
        final Chunk chunk = new Chunk(titulo, EstilosPdf.FUENTE_TITULO_H1);
        parrafo.setAlignment(Paragraph.ALIGN_LEFT);
        parrafo.add(chunk);
        // Leaves 10 points below the H1 title, so the first tab heading does not sit directly
        // under it.
        parrafo.setSpacingAfter(10f);
        documento.add(parrafo);

        // The riesgo tab has no newPage of its own: it follows the main title on the current page,
        // and its four subsections run one after another.
        InformePdfUtil.anadirTitulo(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.tabs.riesgo"), documento);
        addRiesgoDescripcion(documento);
        addRiesgoEstado(documento);
        addRiesgoProteccionRobo(documento);
        addRiesgoProteccionIncendio(documento);

        // Forces siniestro, póliza, valoración and resumen each to start on a fresh page.
        documento.newPage();
        InformePdfUtil.anadirTitulo(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.tabs.siniestro"), documento);
        addSiniestroDescripcion(documento);

        documento.newPage();
        InformePdfUtil.anadirTitulo(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.tabs.poliza"), documento);
        // The three static helpers receive the cached valuation explicitly. addCapitalesLimites is
        // an instance method and reads the same object through the field.
        addInfraseguro(documento,valoracion);
        addCapitalesBienes(documento,valoracion);
        addCapitalesGarantias(documento,valoracion);
        addCapitalesLimites(documento);

        documento.newPage();
        InformePdfUtil.anadirTitulo(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.tabs.valoracion"), documento);
        addValoracion(documento);

        documento.newPage();
        InformePdfUtil.anadirTitulo(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.tabs.resumen"), documento);
        addResumen(documento);
    }

    /**
     * Prints the risk description as a bordered four-column grid: full-width free-text rows, a
     * block of single coded fields, and a small surface and price matrix for the main and annex
     * areas.
     */
    private void addRiesgoDescripcion(final Document documento) throws DocumentException {

        DescripcionRiesgoDiversos descripcionRiesgo = intervencion.getValoracionDiversos().getDescripcionRiesgo();

        // A missing description is replaced by an empty instance, so every getter below can be
        // called and the grid keeps its full layout, with empty values, instead of being skipped.
        if(descripcionRiesgo == null){
            descripcionRiesgo = new DescripcionRiesgoDiversos();
        }

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.descripcionriesgo"), documento);
        // Four columns. A cell built with the trailing 4, 1 arguments covers a whole row, the same
        // column and row span pattern that celdaDesgloses sets explicitly with setColspan(4) and
        // setRowspan(1).
        final PdfPTable tabla = new PdfPTable(4);
        tabla.setWidthPercentage(100);

        // situacion
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.situacion", InformePdfUtil.verCampo(descripcionRiesgo.getSituacion()), 4, 1));

        // tipo...
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.tipo", InformePdfUtil.verCampo("plinper.comun.descripcionRiesgo.campo.tipo", descripcionRiesgo.getTipo())));
        // The two-argument verCampo form receives a message key prefix together with the value,
        // and is used for coded fields. The one-argument form is used for plain text and numbers.
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.regimenPropiedad",
                InformePdfUtil.verCampo("plinper.comun.descripcionRiesgo.campo.regimenPropiedad", descripcionRiesgo.getRegimenPropiedad())));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.ubicacion", InformePdfUtil.verCampo("plinper.comun.descripcionRiesgo.campo.ubicacion", descripcionRiesgo.getUbicacion())));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.anioConstruccion", InformePdfUtil.verCampo(descripcionRiesgo.getAnioConstruccion())));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.uso", InformePdfUtil.verCampo("plinper.comun.descripcionRiesgo.campo.uso", descripcionRiesgo.getUso())));
        // Propietario and ocupante both use the rol prefix, so they are rendered from the same set
        // of labels.
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.propietario", InformePdfUtil.verCampo("plinper.comun.descripcionRiesgo.campo.rol", descripcionRiesgo.getPropietario())));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.ocupante", InformePdfUtil.verCampo("plinper.comun.descripcionRiesgo.campo.rol", descripcionRiesgo.getOcupante())));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.coeficienteParticipacion", InformePdfUtil.verCampo(descripcionRiesgo.getCoeficienteParticipacion())));
        // The eight single-span cells from tipo to coeficienteParticipacion fill exactly two rows
        // of four, so actividad starts on a fresh row and takes all of it.
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.actividad", InformePdfUtil.verCampo(descripcionRiesgo.getActividad()), 4, 1));

        // superficie...
        tabla.addCell(InformePdfUtil.obtenerCeldaVacia());
        // Header row of the surface and price matrix: the blank corner cell added just above, then
        // the principal and anexos column labels, then a blank fourth cell. The labels are built
        // with newKeyChunk in the table label font, not as label-value pairs.
        tabla.addCell(InformePdfUtil.obtenerCeldaSimple(InformePdfUtil.newKeyChunk("plinper.comun.descripcionRiesgo.campo.principal", EstilosPdf.FUENTE_TABLA_ETIQUETAS), Element.ALIGN_LEFT, 1, 1));
        tabla.addCell(InformePdfUtil.obtenerCeldaSimple(InformePdfUtil.newKeyChunk("plinper.comun.descripcionRiesgo.campo.anexos", EstilosPdf.FUENTE_TABLA_ETIQUETAS), Element.ALIGN_LEFT, 1, 1));
        tabla.addCell(InformePdfUtil.obtenerCeldaVacia());
        // Surface row: label, main area and annex area, each formatted by verCampoNumerico with an
        // " m2" suffix. This row has only three cells.
        tabla.addCell(InformePdfUtil.obtenerCeldaSimple(InformePdfUtil.newKeyChunk("plinper.comun.descripcionRiesgo.campo.superficie", EstilosPdf.FUENTE_TABLA_ETIQUETAS), Element.ALIGN_LEFT, 1, 1));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta(null, InformePdfUtil.verCampoNumerico(descripcionRiesgo.getMetrosPrincipal()," m2")));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta(null, InformePdfUtil.verCampoNumerico(descripcionRiesgo.getMetrosAnexos()," m2")));

        // precio...
        tabla.addCell(InformePdfUtil.obtenerCeldaVacia());
        // The blank cell added just before this line completes the three-cell surface row, so the
        // precio label starts a new row of four.
        tabla.addCell(InformePdfUtil.obtenerCeldaSimple(InformePdfUtil.newKeyChunk("plinper.comun.descripcionRiesgo.campo.precio", EstilosPdf.FUENTE_TABLA_ETIQUETAS), Element.ALIGN_LEFT, 1, 1));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta(null, InformePdfUtil.verCampoNumerico(descripcionRiesgo.getPrecioPrincipal()," €/m2")));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta(null, InformePdfUtil.verCampoNumerico(descripcionRiesgo.getPrecioAnexos()," €/m2")));
        // Fourth cell of the price row, so the row closes before the full-width text rows.
        tabla.addCell(InformePdfUtil.obtenerCeldaVacia());

        // detalles
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.riesgosColindantes", InformePdfUtil.verCampo(descripcionRiesgo.getRiesgosColindantes()), 4, 1));
        // Each free-text field takes a whole row, so long text wraps across the table width
        // instead of one column.
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.otrosSiniestros", InformePdfUtil.verCampo(descripcionRiesgo.getOtrosSiniestros()), 4, 1));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.agravaciones", InformePdfUtil.verCampo(descripcionRiesgo.getAgravaciones()), 4, 1));
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.descripcionRiesgo.campo.observaciones", InformePdfUtil.verCampo(descripcionRiesgo.getObservaciones()), 4, 1));
        // Riesgo tables go through obtenerTablaConBorde before being added. The póliza tables
        // later are added directly.
        documento.add(InformePdfUtil.obtenerTablaConBorde(tabla));

    }

    /**
     * Prints the risk state block. Its fields appear only when the block is marked as covered.
     */
    private void addRiesgoEstado(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.estadoRiesgo"), documento);

        final EstadoRiesgo estadoRiesgo = intervencion.getValoracionDiversos().getEstadoRiesgo();

        final PdfPTable tablaPrincipal = new PdfPTable(4);
        tablaPrincipal.setWidthPercentage(100);

        // Boolean.TRUE.equals treats a null getCubrirBloque() like false, and the null check on
        // estadoRiesgo comes first. In both cases the method falls through to the noCubierto cell.
        if(estadoRiesgo != null && Boolean.TRUE.equals(estadoRiesgo.getCubrirBloque())) {
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.estadoRiesgo.campo.tuberias", InformePdfUtil.verCampo("plinper.comun.estadoRiesgo.campo.estadoElemento",estadoRiesgo.getTuberias())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.estadoRiesgo.campo.tuberiasPrivadas", InformePdfUtil.verCampo("plinper.comun.estadoRiesgo.campo.estadoElemento",estadoRiesgo.getTuberiasPrivadas())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.estadoRiesgo.campo.filtraciones", InformePdfUtil.verCampo("plinper.comun.estadoRiesgo.campo.gravedadElemento",estadoRiesgo.getFiltraciones())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.estadoRiesgo.campo.cubiertas", InformePdfUtil.verCampo("plinper.comun.estadoRiesgo.campo.estadoElemento",estadoRiesgo.getCubiertas())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.estadoRiesgo.campo.estadoInstalaciones", InformePdfUtil.verCampo("plinper.comun.estadoRiesgo.campo.estadoElemento",estadoRiesgo.getEstadoInstalaciones())));
            // cumpleNormativa spans two columns. Together with the five single cells before it and
            // the blank cell after it, that makes eight columns, exactly two rows.
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.estadoRiesgo.campo.cumpleNormativa", InformePdfUtil.verBooleano(estadoRiesgo.getCumpleNormativa(),true),2,1));

            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaVacia());
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.coincideDeclarado", InformePdfUtil.verBooleano(estadoRiesgo.getCoincideDeclarado(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.sugerencia", InformePdfUtil.verCampo("plinper.comun.tipoSugerencia",estadoRiesgo.getSugerencia())));
            // Last row: coincideDeclarado and sugerencia take one column each and
            // motivoParaRevision takes two, 1 + 1 + 2 = 4.
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.motivoRevision", InformePdfUtil.verCampo(estadoRiesgo.getMotivoParaRevision()), 2,1));
        }else {
            // When the block is not covered, only the noCubierto label is printed, across the full
            // width and with a null value.
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.cubrirBloque.noCubierto",null,4,1));
        }

        documento.add(InformePdfUtil.obtenerTablaConBorde(tablaPrincipal));

    }

    /**
     * Prints the theft-protection block with the same covered or not-covered rule as
     * addRiesgoEstado.
     */
    private void addRiesgoProteccionRobo(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.proteccionesrobo"), documento);

        final ProteccionesRobo proteccionesRobo = intervencion.getValoracionDiversos().getProteccionesRobo();

        final PdfPTable tablaPrincipal = new PdfPTable(4);
        tablaPrincipal.setWidthPercentage(100);

        // A null block or a cubrirBloque that is not TRUE produces the single full-width
        // noCubierto cell below.
        if(proteccionesRobo != null && Boolean.TRUE.equals(proteccionesRobo.getCubrirBloque())) {
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.valla", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.perimetro",proteccionesRobo.getValla())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.muro", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.perimetro",proteccionesRobo.getMuro())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.puertasAcceso", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.puertas",proteccionesRobo.getPuertasAcceso())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.proteccionesAcceso", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.protecciones",proteccionesRobo.getProteccionesAcceso())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.cierres", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.cierres",proteccionesRobo.getCierres())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.cristales", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.cristales",proteccionesRobo.getCristales())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.alarma", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.alarma",proteccionesRobo.getAlarma())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.rejas", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.rejas",proteccionesRobo.getRejas())));
            // The yes/no fields use verBooleano with true as the second argument, as the other
            // covered blocks do.
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.vigilancia", InformePdfUtil.verBooleano(proteccionesRobo.getVigilancia(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.circuitoCerrado", InformePdfUtil.verBooleano(proteccionesRobo.getCircuitoCerrado(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.cajaFuerte", InformePdfUtil.verCampo("plinper.comun.proteccionRobo.campo.cajaFuerte",proteccionesRobo.getCajaFuerte())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionRobo.campo.pesoCaja", InformePdfUtil.verCampo("plinper.comun.estadoRiesgo.campo.pesoCaja",proteccionesRobo.getPesoCaja())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.coincideDeclarado", InformePdfUtil.verBooleano(proteccionesRobo.getCoincideDeclarado(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.sugerencia", InformePdfUtil.verCampo("plinper.comun.tipoSugerencia",proteccionesRobo.getSugerencia())));
            // The twelve single cells above make three full rows. The closing row is 1 + 1 + 2
            // columns, like the other protection blocks.
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.motivoRevision", InformePdfUtil.verCampo(proteccionesRobo.getMotivoParaRevision()), 2,1));
        }else {
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.cubrirBloque.noCubierto",null,4,1));
        }

        documento.add(InformePdfUtil.obtenerTablaConBorde(tablaPrincipal));

    }

    /**
     * Prints the fire-protection block with the same covered or not-covered rule and the same
     * closing three-cell row.
     */
    private void addRiesgoProteccionIncendio(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.proteccionesIncendio"), documento);

        final ProteccionesIncendio proteccionesIncendio = intervencion.getValoracionDiversos().getProteccionesIncendio();

        final PdfPTable tablaPrincipal = new PdfPTable(4);
        tablaPrincipal.setWidthPercentage(100);

        if(proteccionesIncendio != null && Boolean.TRUE.equals(proteccionesIncendio.getCubrirBloque())) {
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionIncendio.campo.bie", InformePdfUtil.verBooleano(proteccionesIncendio.getBie(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionIncendio.campo.extintores", InformePdfUtil.verBooleano(proteccionesIncendio.getExtintores(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionIncendio.campo.hidrantes", InformePdfUtil.verBooleano(proteccionesIncendio.getHidrantes(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionIncendio.campo.rociadores", InformePdfUtil.verBooleano(proteccionesIncendio.getRociadores(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.proteccionIncendio.campo.distanciaBomberos", InformePdfUtil.verCampo(proteccionesIncendio.getDistanciaBomberos())));
            // Five single cells plus this blank spanning three columns make 5 + 3 = 8, so the
            // closing row starts on a fresh line.
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaVacia(3,1));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.coincideDeclarado", InformePdfUtil.verBooleano(proteccionesIncendio.getCoincideDeclarado(),true)));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.sugerencia", InformePdfUtil.verCampo("plinper.comun.tipoSugerencia",proteccionesIncendio.getSugerencia())));
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.motivoRevision", InformePdfUtil.verCampo(proteccionesIncendio.getMotivoParaRevision()), 2,1));
        }else {
            tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.valoracion.diversos.campo.cubrirBloque.noCubierto",null,4,1));
        }

        documento.add(InformePdfUtil.obtenerTablaConBorde(tablaPrincipal));

    }
    /**
     * Prints the claim description: the inspection date and time, the repair start and end dates,
     * then full-width text rows.
     */
    private void addSiniestroDescripcion(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.descripcionSiniestro"), documento);

        DescripcionSiniestro descripcionSiniestro = intervencion.getValoracionDiversos().getDescripcionSiniestro();

        // A missing description becomes an empty instance, so the table always has the same rows.
        if(descripcionSiniestro == null){
            descripcionSiniestro = new DescripcionSiniestro();
        }

        final PdfPTable tablaPrincipal = new PdfPTable(4);
        tablaPrincipal.setWidthPercentage(100);

        // The inspection date comes from the valuation field, not from descripcionSiniestro. It is
        // therefore printed even when the description was null.
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.fechaPeritaje", InformePdfUtil.formatearFecha(valoracion.getFechaPeritaje())));
        // The time cell gets the same fechaPeritaje value only when getHayHoraPeritaje() is true.
        // Otherwise formatearHora receives null.
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.horaPeritaje", InformePdfUtil.formatearHora(valoracion.getHayHoraPeritaje()? valoracion.getFechaPeritaje():null)));
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.fechaInicio", InformePdfUtil.formatearFecha(descripcionSiniestro.getInicioReparacion())));
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.fechaFin", InformePdfUtil.formatearFecha(descripcionSiniestro.getFinReparacion())));
        // The four date cells fill the first row, so each reclamación and description field starts
        // its own full-width row.
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.reclamacionAsegurado", InformePdfUtil.verCampo(descripcionSiniestro.getReclamacionAsegurado()),4,1));
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.reclamacionPerjudicado", InformePdfUtil.verCampo(descripcionSiniestro.getReclamacionPerjudicado()),4,1));
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.danosReales", InformePdfUtil.verCampo(descripcionSiniestro.getDanosReales()),4,1));
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.descripcion", InformePdfUtil.verCampo(descripcionSiniestro.getDescripcion()),4,1));
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.causas", InformePdfUtil.verCampo(descripcionSiniestro.getCausas()),4,1));
        tablaPrincipal.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.reclamacion", InformePdfUtil.verCampo(descripcionSiniestro.getReclamacion()),4,1));

        documento.add(InformePdfUtil.obtenerTablaConBorde(tablaPrincipal));

    }

    /**
     * Static so that it needs no instance. It writes the infraseguro subtitle and a one-column
     * table with a yes/no cell and a description cell, using the valuation it is given.
     */
    public static void addInfraseguro(final Document documento, final ValoracionDiversos valoracion) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.infraseguro"),documento);

        final PdfPTable subtabla = new PdfPTable(1);
        subtabla.setWidthPercentage(100);

        // getAplicarInfraseguro() chooses between the plinper.informe.si and plinper.informe.no
        // messages. The description on the next line is passed raw, without verCampo.
        subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.diversos.aplicarInfraseguro", valoracion.getAplicarInfraseguro()? MessageUtil.getValue("plinper.informe.si") : MessageUtil.getValue("plinper.informe.no")));
        subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionInfraseguro", valoracion.getDescripcionInfraseguro()));

        // Added without obtenerTablaConBorde, unlike the riesgo tables.
        documento.add(subtabla);
    }

    /**
     * Static table of insured goods: one header row, then one row per Bien with name, insured
     * limit, pre-existence, depreciation percentage and real value.
     */
    public static void addCapitalesBienes(final Document documento, final ValoracionDiversos valoracion) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.bienes"), documento);

        final PdfPTable subtabla = new PdfPTable(5);
        subtabla.setWidthPercentage(100);
        // These are relative widths: the name takes 35 parts and each of the four numeric columns
        // 15 or 20 parts of the 100 % table.
        subtabla.setWidths(new float[]{35, 20, 15, 15, 15});
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.limite.campo.bien"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.bien.campo.asegurado"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.bien.campo.preexistencia"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.bien.campo.depreciacion"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.bien.campo.valorReal"));

        List<Bien> bienes;
        // A null list is handled like an empty one, so the no-goods row below is used instead of
        // failing on size().
        if (valoracion.getBienes() != null) {
            bienes = valoracion.getBienes();
        } else {
            bienes = new ArrayList<Bien>();
        }

        if (bienes.isEmpty()) {
            // The single noHay cell spans all five columns, so the table still closes a full row.
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(MessageUtil.getValue("plinper.expedientes.poliza.bien.noHay"), Boolean.FALSE, 5, 1, Boolean.FALSE));
        } else {
            for (int i = 0; i < bienes.size(); i++) {
                // Even indexes are shaded, so the first data row is shaded. For example, rows 0, 2
                // and 4 are shaded and rows 1 and 3 are not.
                boolean sombreado = (i % 2 == 0);
                final Bien bien = bienes.get(i);
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(bien.getNombre()), sombreado, Boolean.FALSE));
                // The final Boolean argument is TRUE for the amount and percentage columns and
                // FALSE for the name column, the same split used in every list table here.
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(bien.getLimite()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(bien.getPre()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoPorcentaje(bien.getDepreciacion()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(bien.getValorReal()), sombreado, Boolean.TRUE));
            }
        }

        documento.add(subtabla);
    }

    /**
     * Static. Lists the affected guarantees as one comma-separated cell, then the guarantee
     * description in its own table.
     */
    public static void addCapitalesGarantias(final Document documento, final ValoracionDiversos valoracion) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.garantias"), documento);

        PdfPTable tabla = new PdfPTable(1);
        tabla.setWidthPercentage(100.0f);

        final List<SubGarantia> subgarantias = valoracion.getSubgarantias();
        // CollectionUtils.isEmpty covers both null and empty. The no-guarantees note is written
        // straight to the document, and tabla then stays without cells.
        if(CollectionUtils.isEmpty(subgarantias)){
            InformePdfUtil.aniadirNoHay(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.garantias.noHay"), documento);
        } else {
            List<String> nombreGarantias = new ArrayList<>();
            for ( SubGarantia subGarantia : subgarantias ) {
                // Each name comes from getNombreGarantiaCompleto, so a guarantee with a category
                // reads "category: subguarantee". Each SubGarantia must have a non-null
                // getSubgarantia().
                nombreGarantias.add(getNombreGarantiaCompleto(subGarantia.getSubgarantia()));
            }
            // Joins the names with ", ". For example, two guarantees give "A: X, B: Y" in a single
            // full-width cell.
            tabla.addCell(InformePdfUtil.obtenerCeldaCompleta(null,InformePdfUtil.verCampo(StringUtils.collectionToDelimitedString(nombreGarantias,", "))));
        }
        // Added in both branches, after the noHay note in the empty case.
        documento.add(tabla);

        final PdfPTable subtabla = new PdfPTable(1);
        subtabla.setWidthPercentage(100);
        // The description is passed raw, like the infraseguro description.
        subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionGarantias", valoracion.getDescripcionGarantias()));

        documento.add(subtabla);
    }

    /**
     * Table of policy limits with goods, guarantee, insurance type (with its percentages and
     * notes), amount and infraseguro percentage. Unlike the other póliza helpers it reads the
     * valuation through the field.
     */
    private void addCapitalesLimites(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.informe.detalles.diversos.poliza.limites"), documento);

        final PdfPTable subtabla = new PdfPTable(5);
        subtabla.setWidthPercentage(100);
        subtabla.setWidths(new float[]{20, 20, 20, 10, 10});
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.limite.campo.bien"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.limite.campo.subgarantia"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.limite.campo.tipoAseguramiento"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.limite.campo.importe"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.poliza.limite.campo.infraseguro"));

        List<Limite> limites;
        // A null list is treated as empty, which prints the five-column noHay row.
        if (valoracion.getLimites() != null) {
            limites = valoracion.getLimites();
        } else {
            limites = new ArrayList<Limite>();
        }

        if (limites.isEmpty()) {
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(MessageUtil.getValue("plinper.expedientes.poliza.limite.noHay"), Boolean.FALSE, 5, 1, Boolean.FALSE));
        } else {
            for (int i = 0; i < limites.size(); i++) {
                boolean sombreado = (i % 2 == 0);
                final Limite limite = limites.get(i);

                final Bien bien = limite.getBien();
                String nombreGarantia = null;
                // Both name cells stay null when the limit has no good or no guarantee, and are
                // then handed to verCampo as null.
                String nombreBien = bien != null ? limite.getBien().getNombre() : null;
                if (limite.getSubgarantia()!=null){
                    nombreGarantia = getNombreGarantiaCompleto(limite.getSubgarantia());
                }
                String contenidoCeldaAseguramiento;
                // The label key is built from the enum value's string form. The percentage suffix
                // is added only for the two types that carry one, and only when that percentage is
                // present.
                if (limite.getTipoAseguramiento()!=null){
                    contenidoCeldaAseguramiento =  MessageUtil.getValue("plinper.expedientes.poliza.tipoAseguramiento."+limite.getTipoAseguramiento());
                    // For example, a VALOR_PARCIAL limit with porcentajeAseguramiento 80 reads
                    // "<parcial label> (<80 formatted by verCampoPorcentaje>)".
                    if (TipoAseguramiento.VALOR_PARCIAL == limite.getTipoAseguramiento() && limite.getPorcentajeAseguramiento()!=null ){
                        contenidoCeldaAseguramiento = contenidoCeldaAseguramiento +" (" + InformePdfUtil.verCampoPorcentaje(limite.getPorcentajeAseguramiento()) +")";
                    }
                    // For PRIMER_RIESGO the percentage is shown only when
                    // getPrimerRiesgoAplicarPorcentaje() is also true. The && order means that
                    // getter is read only for this type.
                    if (TipoAseguramiento.PRIMER_RIESGO == limite.getTipoAseguramiento() && limite.getPrimerRiesgoAplicarPorcentaje() && limite.getPrimerRiesgoPorcentaje() != null ){
                        contenidoCeldaAseguramiento = contenidoCeldaAseguramiento +" (" + InformePdfUtil.verCampoPorcentaje(limite.getPrimerRiesgoPorcentaje()) +")";
                    }
                }else {
                    // No type means an empty cell. The two note checks below compare the type with
                    // == and so add nothing in that case either.
                    contenidoCeldaAseguramiento = "";
                }
                // Notes go on their own line inside the same cell. A VALOR_PARCIAL limit that
                // applies depreciation gets the infraseguroSobreValorReal text under its label and
                // percentage.
                if (TipoAseguramiento.VALOR_PARCIAL == limite.getTipoAseguramiento() && limite.getAplicarDepreciacion()){
                    contenidoCeldaAseguramiento = contenidoCeldaAseguramiento + "\n" + MessageUtil.getValue("plinper.expedientes.poliza.limite.campo.tipoAseguramiento.infraseguroSobreValorReal");
                }
                // A PRIMER_RIESGO limit that applies its percentage gets an extra line with the
                // primerRiesgoAplicarPorcentaje text, after the optional percentage suffix.
                if (TipoAseguramiento.PRIMER_RIESGO == limite.getTipoAseguramiento() && limite.getPrimerRiesgoAplicarPorcentaje()){
                    contenidoCeldaAseguramiento = contenidoCeldaAseguramiento + "\n" + MessageUtil.getValue("plinper.expedientes.poliza.limite.campo.tipoAseguramiento.primerRiesgoAplicarPorcentaje");
                }


                // Every row has exactly five cells, so the rows stay aligned with the header.
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(nombreBien), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(nombreGarantia), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(contenidoCeldaAseguramiento), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(limite.getImporte()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoPorcentaje(limite.getInfraseguro()), sombreado, Boolean.TRUE));
            }
        }

        documento.add(subtabla);
    }

    /**
     * Prints the valuation tab: the baremo, one damages block per implicado (insured first) and
     * then the grouped totals.
     */
    private void addValoracion(final Document documento) throws DocumentException {

        // With no damages only the noValorado block title is written, and the method returns
        // before the baremo and the totals, addTotales included.
        if(CollectionUtils.isEmpty(valoracion.getDanos())) {
            InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.noValorado"), documento);
            return;
        }

        final PdfPTable tabla = new PdfPTable(1);
        tabla.setWidthPercentage(100.0f);

        // A missing baremo is shown through verCampo as an empty string instead of failing on
        // getNombre().
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.diversos.baremo", InformePdfUtil.verCampo(valoracion.getBaremo() != null ? valoracion.getBaremo().getNombre() : "")));

        documento.add(tabla);

        // The expediente's insured party decides the order. When it is null, no entry counts as
        // insured and all entries print in list order, labelled as implicados.
        final Implicado asegurado = intervencion.getExpediente().getAsegurado();

        // The first loop prints only the first entry whose implicado id equals the insured id,
        // with esAsegurado true, and then stops. Each entry's getImplicado() must be non-null once
        // an insured exists.
        for (final DanoImplicado implicado : valoracion.getDanos()) {
            if (asegurado != null && asegurado.getId().equals(implicado.getImplicado().getId())) {
                addValoracionImplicado(implicado, true, documento);
                break;
            }
        }

        // The second loop prints every other entry in list order. Any entry matching the insured
        // is skipped here, so a second matching entry is never printed.
        for (final DanoImplicado implicado : valoracion.getDanos()) {
            if (asegurado != null && asegurado.getId().equals(implicado.getImplicado().getId())) {
                continue;
            }
            addValoracionImplicado(implicado, false, documento);
        }
        // The grouped totals go after all implicado blocks, on their own page.
        addTotales(valoracion.getTotalesAgrupados(),documento);
    }

    /**
     * Prints the grouped totals. For each good there is a guarantee, subguarantee and good
     * breakdown with a total row, and then a table per guarantee across all goods.
     */
    private void addTotales(ValoracionDiversosTotalAgrupado totalAgrupado, final Document documento) throws DocumentException {

        // The page break happens even when nothing else is printed because the map is empty.
        documento.newPage();

        // Both the per-good tables and the per-guarantee table are skipped when the
        // guarantee-subguarantee map is empty.
        if(!totalAgrupado.getMapaGarantiasSubGarantias().isEmpty()) {

            // One subtitle, block title and pair of tables per good that has entries. A null good
            // is allowed and titled "(vacío)".
            for (Bien bien : totalAgrupado.getBienesConEntrada()) {
                InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.campo.resumoDanos.desgloses") + " - " + (bien == null ? "(vacío)" : bien.getNombre()), documento);
                InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.campo.resumoDanos.garantiaSubGarantia"), documento);

                // Same relative widths as the totals row table built below. The totals row lines
                // up only because both tables use identical widths.
                PdfPTable tablaGarantiaBien = new PdfPTable(5);
                tablaGarantiaBien.setWidthPercentage(100.0f);
                tablaGarantiaBien.setWidths(new float[]{30f, 30f, 20f, 10f, 10f});
                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.garantia"));
                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.subgarantia"));
                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.bien"));
                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.importeSinIva"));
                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.importeConIva"));

                // Reset for each good, so each total row covers only that good's entries.
                BigDecimal acumuladoSinIva = BigDecimal.ZERO;
                BigDecimal acumuladoConIva = BigDecimal.ZERO;

                // Outer level of a three-level map: guarantee, then subguarantee, then good, then
                // Totales.
                for (Map.Entry<SubGarantia.TipoSub, Map<SubGarantia.TipoSub, Map<Bien, ValoracionDiversosTotalAgrupado.Totales>>> garantia : totalAgrupado.getMapaGarantiasSubGarantias().entrySet()) {

                    // First pass: count how many subguarantee entries of this guarantee hold the
                    // current good. That count becomes the row span of the guarantee cell. For
                    // example, S1 holding B and S2 holding B and C give 2 for good B.
                    int fila = 0;
                    for (Map.Entry<SubGarantia.TipoSub, Map<Bien, ValoracionDiversosTotalAgrupado.Totales>> subGarantia : garantia.getValue().entrySet()) {
                        for (Map.Entry<Bien, ValoracionDiversosTotalAgrupado.Totales> bienes : subGarantia.getValue().entrySet()) {
                            // Goods are matched with ==, so only the same Bien instance, or null
                            // with null, counts. An equal but distinct instance is ignored.
                            if (bienes.getKey() == bien) {
                                fila++;
                            }
                        }
                    }

                    // Second pass over the same entries, in the same map iteration order, emitting
                    // one table row per match.
                    boolean esPrimeroGarantia = true;
                    for (Map.Entry<SubGarantia.TipoSub, Map<Bien, ValoracionDiversosTotalAgrupado.Totales>> subGarantia : garantia.getValue().entrySet()) {
                        for (Map.Entry<Bien, ValoracionDiversosTotalAgrupado.Totales> bienes : subGarantia.getValue().entrySet()) {
                            if (bienes.getKey() == bien) {

                                // Labels come from the subgarantia message prefix plus the key's
                                // string form. A null key gives an empty label.
                                String nombreGarantia = (garantia.getKey() != null) ? MessageUtil.getValue("plinper.expedientes.poliza.subgarantia." + garantia.getKey()) : "";
                                String nombreSubGarantia = (subGarantia.getKey() != null) ? MessageUtil.getValue("plinper.expedientes.poliza.subgarantia." + subGarantia.getKey()) : "";
                                String nombreBien = (bienes.getKey() != null) ? bienes.getKey().getNombre() : "";

                                String garantCeldaSubGarCeldaBienCelda = InformePdfUtil.verCampo(nombreGarantia);
                                String subgarantiaCelda = InformePdfUtil.verCampo(nombreSubGarantia);
                                String bienCelda = InformePdfUtil.verCampo(nombreBien);
                                String importeZinIvaCelda = InformePdfUtil.verCampoImporte(bienes.getValue().getTotalSinIva());
                                String importeConIvaCelda = InformePdfUtil.verCampoImporte(bienes.getValue().getTotalConIva());

                                // Running sums of the printed rows. Both totals are added to the
                                // BigDecimal accumulators for every matching entry.
                                acumuladoSinIva = acumuladoSinIva.add(bienes.getValue().getTotalSinIva());
                                acumuladoConIva = acumuladoConIva.add(bienes.getValue().getTotalConIva());

                                // Only the first matching row gets the guarantee cell, spanning
                                // fila rows. Later rows have four cells, filling the columns to
                                // the right of it. A guarantee with no match for this good adds
                                // nothing.
                                if (esPrimeroGarantia) {
                                    tablaGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla(garantCeldaSubGarCeldaBienCelda, Boolean.FALSE, 1, fila, Boolean.FALSE));
                                    esPrimeroGarantia = false;
                                }

                                // Subguarantee, good and the two amounts complete each row, with
                                // the amounts flagged TRUE like other numeric columns.
                                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla(subgarantiaCelda, Boolean.FALSE, 1, 1, Boolean.FALSE));
                                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla(bienCelda, Boolean.FALSE, Boolean.FALSE));
                                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla(importeZinIvaCelda, Boolean.FALSE, Boolean.TRUE));
                                tablaGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla(importeConIvaCelda, Boolean.FALSE, Boolean.TRUE));
                            }
                        }
                    }
                }

                documento.add(tablaGarantiaBien);

                // Separate five-column table: a blank two-column cell, the literal "Total", then
                // the two accumulated sums under the amount columns.
                PdfPTable filaTotalesGarantiaBien = new PdfPTable(5);
                filaTotalesGarantiaBien.setWidthPercentage(100.0f);
                filaTotalesGarantiaBien.setWidths(new float[]{30f, 30f, 20f, 10f, 10f});
                // The blank cell spans the guarantee and subguarantee columns, so "Total" sits
                // under the good column.
                filaTotalesGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla("", Boolean.FALSE, 2, 1, Boolean.FALSE));
                filaTotalesGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla("Total", Boolean.FALSE, 1, 1, Boolean.FALSE));
                filaTotalesGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(acumuladoSinIva), Boolean.FALSE, 1, 1, Boolean.TRUE));
                filaTotalesGarantiaBien.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(acumuladoConIva), Boolean.FALSE, 1, 1, Boolean.TRUE));

                documento.add(filaTotalesGarantiaBien);
            }

            // Second table, per guarantee without subguarantees, built from getMapaGarantias(),
            // whose keys are guarantees and whose values map goods to totals.
            InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.campo.resumoDanos.garantia"), documento);

            PdfPTable tablaGarantia = new PdfPTable(4);
            tablaGarantia.setWidthPercentage(100.0f);
            tablaGarantia.setWidths(new float[]{60f, 20f, 10f, 10f});
            tablaGarantia.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.garantia"));
            tablaGarantia.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.bien"));
            tablaGarantia.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.importeSinIva"));
            tablaGarantia.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.campo.resumoDanos.cabecera.importeConIva"));

            for (Map.Entry<SubGarantia.TipoSub, Map<Bien, ValoracionDiversosTotalAgrupado.Totales>> garantia : totalAgrupado.getMapaGarantias().entrySet()) {

                // The row span is the number of goods under the guarantee. For example, three
                // goods give one guarantee cell spanning three rows.
                int fila = garantia.getValue().size();
                boolean esPrimeroGarantia = true;

                for (Map.Entry<Bien, ValoracionDiversosTotalAgrupado.Totales> bienes : garantia.getValue().entrySet()) {

                    String nombreGarantia = (garantia.getKey() != null) ? MessageUtil.getValue("plinper.expedientes.poliza.subgarantia." + garantia.getKey()) : "";
                    String nombreBien = (bienes.getKey() != null) ? bienes.getKey().getNombre() : "";

                    String garantCelda = InformePdfUtil.verCampo(nombreGarantia);
                    String bienCelda = InformePdfUtil.verCampo(nombreBien);
                    String importeZinIvaCelda = InformePdfUtil.verCampoImporte(bienes.getValue().getTotalSinIva());
                    String importeConIvaCelda = InformePdfUtil.verCampoImporte(bienes.getValue().getTotalConIva());

                    // Only the first row of each guarantee adds the spanning cell, so later rows
                    // have three cells.
                    if (esPrimeroGarantia) {
                        tablaGarantia.addCell(InformePdfUtil.obtenerCeldaTabla(garantCelda, Boolean.FALSE, 1, fila, Boolean.FALSE));
                    }

                    tablaGarantia.addCell(InformePdfUtil.obtenerCeldaTabla(bienCelda, Boolean.FALSE, Boolean.FALSE));
                    tablaGarantia.addCell(InformePdfUtil.obtenerCeldaTabla(importeZinIvaCelda, Boolean.FALSE, Boolean.TRUE));
                    tablaGarantia.addCell(InformePdfUtil.obtenerCeldaTabla(importeConIvaCelda, Boolean.FALSE, Boolean.TRUE));

                    // Cleared after every row, not only after the spanning cell, so each guarantee
                    // starts over with true.
                    esPrimeroGarantia = false;
                }
            }
            documento.add(tablaGarantia);
        }
    }

    /**
     * Prints one implicado's header, as its razón social followed by the insured or implicado
     * label, and then the repairers and damages blocks in that order.
     */
    private void addValoracionImplicado(final DanoImplicado implicado, final boolean esAsegurado, final Document documento) throws DocumentException {

        final String nombre = implicado.getImplicado().getRazonSocial();
        final String tipo = esAsegurado ? MessageUtil.getValue("plinper.expedientes.valoracion.diversos.implicado.tipoAsegurado") : MessageUtil.getValue("plinper.expedientes.valoracion.diversos.implicado.tipoImplicado");

        InformePdfUtil.anadirSubTitulo(nombre + " " + tipo,documento);

        addValoracionImplicadoReparadores(implicado, documento);
        addValoracionImplicadoDanos(implicado, documento);
    }

    /**
     * Static. Lists the implicado's repairers as one comma-separated cell and always adds the
     * repairers' budget row below it.
     */
    public static void addValoracionImplicadoReparadores(final DanoImplicado implicado, final Document documento) throws DocumentException {

        InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.danos.reparadoresInvolucrados"), documento);

        final PdfPTable tabla = new PdfPTable(1);
        tabla.setWidthPercentage(100.0f);

        final List<Reparador> reparadores = implicado.getReparadores();
        // With no repairers the noHay note is written directly to the document. The budget cell is
        // still added to tabla, so the table is never empty.
        if( CollectionUtils.isEmpty(reparadores) ){
            InformePdfUtil.aniadirNoHay(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.danos.reparadores.noHay"), documento);
        }else{
            List<String> nombreReparadores = new ArrayList<String>();
            for ( Reparador reparador : reparadores ) {
                nombreReparadores.add(reparador.getNombre());
            }
            tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.diversos.danos.reparadores", InformePdfUtil.verCampo(StringUtils.collectionToDelimitedString(nombreReparadores,", "))));
        }
        // Printed whether or not repairers exist.
        tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.implicado.dano.presupuesto", InformePdfUtil.verCampoImporte(implicado.getPresupuestoReparadores())));

        documento.add(tabla);
    }

    /**
     * Prints the implicado's indemnifiable damages as a ten-column table, followed by its damage
     * summary.
     */
    private void addValoracionImplicadoDanos(final DanoImplicado implicado, final Document documento) throws DocumentException {

        InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.danos.lista"), documento);

        final List<DanoDiversos> impleDanosIndemnizables  = implicado.getDanosIndemnizables();
        if (CollectionUtils.isEmpty(impleDanosIndemnizables )) {
            InformePdfUtil.aniadirNoHay(MessageUtil.getValue("plinper.expedientes.campo.implicado.dano.noHay"), documento);
        } else {

            // Relative widths totalling 94 parts. iText scales them to the 100 % table width, so
            // they need not add up to 100.
            final PdfPTable subtabla = new PdfPTable(10);
            subtabla.setWidthPercentage(100);
            subtabla.setWidths(new float[]{10, 10, 15, 6, 9, 7, 10, 7, 10, 10});
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.bienYGarantia"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.tipoYReparador"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.concepto"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.unidades"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.importeUnitario"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.porcentajeDepreciacion"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.importeBase"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.infraseguro.abbr"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.importeTotal"));
            subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.implicado.danos.cabecera.impuesto"));

            // Zebra shading by list index, starting shaded at index 0, as in the other lists.
            for (int i = 0; i < impleDanosIndemnizables.size(); i++) {
                boolean sombreado = (i % 2 == 0);
                final DanoDiversos dano = impleDanosIndemnizables.get(i);

                //Bien y Garantia
                String bienYgarantia;
                // Good and guarantee share one cell, with a line break only when both exist. For
                // example, a good and a guarantee with a category read "good\ncategory: sub",
                // while a guarantee alone reads "category: sub".
                if(dano.getBien()!=null){
                    bienYgarantia= dano.getBien().getNombre();
                }else{
                    bienYgarantia = "";
                }
                if(dano.getSubGarantia()!=null) {
                    if(!bienYgarantia.isEmpty()){
                        bienYgarantia = bienYgarantia + "\n";
                    }
                    bienYgarantia = bienYgarantia + getNombreGarantiaCompleto(dano.getSubGarantia());
                }

                //Tipo y reparador
                String tipoYreparador;
                // The damage type label comes from the tipoDano prefix plus the type's string
                // form. The repairer's name goes on a second line only when there is a type to put
                // it under.
                if(dano.getTipoDano() != null){
                    tipoYreparador = MessageUtil.getValue("plinper.comun.campo.tipoDano." + dano.getTipoDano());
                }else{
                    tipoYreparador = "";
                }
                if(dano.getReparador() != null) {
                    if(!tipoYreparador.isEmpty()){
                        tipoYreparador = tipoYreparador + "\n";
                    }
                    tipoYreparador = tipoYreparador + dano.getReparador().getNombre();
                }

                final String concepto = dano.getConcepto();
                // Every damage must carry a non-null ImpuestoDetalle, which is dereferenced here
                // and again for the base imponible. Only the tax itself may be null.
                final Iva impuesto =  dano.getImpuestoDetalle().getImpuesto();

                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(bienYgarantia), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(tipoYreparador), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concepto), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoNumerico(dano.getUnidades(),""), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(dano.getImporteUnitario()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoPorcentaje(dano.getPorcentajeDepreciacion()), sombreado, Boolean.TRUE));
                // The importeBase column shows getValorTasado() and the importeTotal column shows
                // the tax detail's base imponible, so the two are different values.
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(dano.getValorTasado()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoPorcentaje(dano.getPorcentajeInfraseguro()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(dano.getImpuestoDetalle().getBaseImponible()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(impuesto != null ? impuesto.getNombre() : null ), sombreado, Boolean.FALSE));
            }

            documento.add(subtabla);
        }

        // The summary is added even when there are no damages, with 5 points of space before it
        // and 10 after it to separate implicados.
        final PdfPTable subtabla = new PdfPTable(1);
        subtabla.setWidthPercentage(100);
        subtabla.setSpacingBefore(5f);
        subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.implicado.dano.resumen", InformePdfUtil.verCampo(implicado.getResumenDano())));
        subtabla.setSpacingAfter(10f);
        documento.add(subtabla);
    }

    /**
     * Resumen tab: concurrencia, recobro and otros on the first page, then a page break before the
     * proposal, the totals and the observations.
     */
    private void addResumen(final Document documento) throws DocumentException {
        addResumenConcurrencia(documento);
        addResumenRecobro(documento);
        addResumenOtros(documento);

        documento.newPage();
        addResumenPropuesta(documento, valoracion);
        addResumenTotal(documento, valoracion);
        addResumenObservaciones(documento);
    }

    /**
     * Lists co-insurance concurrences. The valuation must have a non-null
     * ValoracionDiversosResumen.
     */
    private void addResumenConcurrencia(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.concurrencia"), documento);

        final List<Concurrencia> concurrencias = valoracion.getValoracionDiversosResumen().getConcurrencias();

        // Returns after the noHay note, so no table and no headers are printed when there are no
        // concurrences.
        if (CollectionUtils.isEmpty(concurrencias)) {
            InformePdfUtil.aniadirNoHay(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.concurrencia.noHay"), documento);
            return;
        }

        // Nine columns without setWidths, so iText gives them equal widths.
        final PdfPTable subtabla = new PdfPTable(9);
        subtabla.setWidthPercentage(100);

        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.compania"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.capitalAseguradoContinente.pdf"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.capitalAseguradoContenido.pdf"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.porcentajeParticipacion"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.poliza"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.titularNombre"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.titularContacto"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.titularEmail.pdf"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.garantiaAfectada.pdf"));

        // Zebra shading starting shaded at row 0.
        for (int i = 0; i < concurrencias.size(); i++) {
            boolean sombreado = (i % 2 == 0);

            final Concurrencia concurrencia = concurrencias.get(i);

            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concurrencia.getCompania() != null ? concurrencia.getCompania().getNombre() : null), sombreado, Boolean.FALSE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(concurrencia.getCapitalAseguradoContinente()), sombreado, Boolean.TRUE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(concurrencia.getCapitalAseguradoContenido()), sombreado, Boolean.TRUE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoPorcentaje(concurrencia.getPorcentajeParticipacion()), sombreado, Boolean.TRUE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concurrencia.getPoliza()), sombreado, Boolean.FALSE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concurrencia.getTitularNombre()), sombreado, Boolean.FALSE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concurrencia.getTitularContacto()), sombreado, Boolean.FALSE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concurrencia.getTitularEmail()), sombreado, Boolean.FALSE));
            // The affected guarantee is a coded value shown with the subgarantia message prefix.
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo("plinper.expedientes.poliza.subgarantia",concurrencia.getGarantiaAfectada()), sombreado, Boolean.FALSE));
        }

        documento.add(subtabla);
    }

    /**
     * Lists recoveries, with the same early return on an empty or null list.
     */
    private void addResumenRecobro(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.recobro"), documento);

        final List<Recobro> recobros = valoracion.getValoracionDiversosResumen().getRecobros();

        if (CollectionUtils.isEmpty(recobros)) {
            InformePdfUtil.aniadirNoHay(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.recobros.noHay"), documento);
            return;
        }

        final PdfPTable subtabla = new PdfPTable(5);
        subtabla.setWidthPercentage(100);

        // The first header is empty. Its column holds the implicado's razón social.
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla(""));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.recobro.compania"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.recobro.asumeDanos"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.recobro.recobrable"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.recobro.cuantiaAsegurada"));

        for (int i = 0; i < recobros.size(); i++) {
            boolean sombreado = (i % 2 == 0);

            final Recobro recobro = recobros.get(i);
            final Implicado implicado = recobro.getImplicado();

            String nombreCompania = null;
            // Both names stay null when the recovery has no implicado. The company name also needs
            // the implicado's company.
            String nombreDano = implicado != null ? implicado.getRazonSocial() : null;
            if(implicado != null && implicado.getCompania() != null){
                nombreCompania = implicado.getCompania().getNombre();
            }

            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(nombreDano), sombreado, Boolean.FALSE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(nombreCompania), sombreado, Boolean.FALSE));
            // The yes/no columns pass Boolean.FALSE as verBooleano's second argument, unlike the
            // true used in the riesgo blocks.
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verBooleano(recobro.getAsumeDanos(), Boolean.FALSE), sombreado, Boolean.FALSE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verBooleano(recobro.getRecobrable(), Boolean.FALSE), sombreado, Boolean.FALSE));
            subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(recobro.getCuantiaAsegurada()), sombreado, Boolean.TRUE));
        }

        documento.add(subtabla);
    }

    /**
     * Prints three bordered blocks in order: fraud, refused damages with their breakdown, and
     * economic agreement. Braces scope each block's subtabla.
     */
    private void addResumenOtros(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.otros"), documento);

        // Reused by all three blocks and dereferenced without a check, so the resumen must be
        // non-null.
        ValoracionDiversosResumen valoracionDiversosResumen = valoracion.getValoracionDiversosResumen();

        {   //FRAUDE
            InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.resumen.campo.fraude.titulo"),documento);

            // Fraud row: three single cells and a blank fill the four columns, and the reason
            // takes a full row below.
            final PdfPTable subtabla = new PdfPTable(4);
            subtabla.setWidthPercentage(100);

            //Posible fraude
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude", InformePdfUtil.verCampo("plinper.comun.tipoBooleano3", valoracionDiversosResumen.getPosibleFraude())));
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.tipoFraude", InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.tipo", valoracionDiversosResumen.getTipoFraude())));
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.importeFraude", InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getImporteFraude())));
            // Blank fourth cell closing the first row, so the fraud reason starts on a new row.
            subtabla.addCell(InformePdfUtil.obtenerCeldaVacia());

            //Motivo del Fraude
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.resumen.campo.motivoFraude", InformePdfUtil.verCampo(valoracionDiversosResumen.getMotivoFraude()),4,1));
            documento.add(InformePdfUtil.obtenerTablaConBorde(subtabla));
        }

        {   //DANOS REHUSADOS
            InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.titulo"),documento);
            // Refused damages: the flag and the amount, a blank spanning two, the full-width
            // reason, and then the nested breakdown table.
            final PdfPTable subtabla = new PdfPTable(4);
            subtabla.setWidthPercentage(100);

            //Fila
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.existe", InformePdfUtil.verCampo("plinper.comun.tipoBooleano3", valoracionDiversosResumen.getDanosRehusados())));
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.importe", InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getDanosRehusadosImporte())));
            // 1 + 1 + 2 = 4 columns, completing the row before the full-width reason.
            subtabla.addCell(InformePdfUtil.obtenerCeldaVacia(2,1));
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.motivo", InformePdfUtil.verCampo(valoracionDiversosResumen.getDanosRehusadosMotivo()),4,1));

            //Tabla desgloses
            PdfPTable tablaDesgloses = addDanosRehusadosImplicados();
            // Adds 5 points between the reason row and the nested breakdown.
            tablaDesgloses.setSpacingBefore(5f);
            // The breakdown table is placed inside a borderless cell that spans all four columns,
            // so it stays inside the block's bordered frame.
            PdfPCell celdaDesgloses = new PdfPCell();
            celdaDesgloses.setBorder(0);
            celdaDesgloses.addElement(tablaDesgloses);
            celdaDesgloses.setColspan(4);
            celdaDesgloses.setRowspan(1);

            subtabla.addCell(celdaDesgloses);

            documento.add(InformePdfUtil.obtenerTablaConBorde(subtabla));
        }

        {   //ACUERDO ECONOMICO
            // Agreement row: the yes/no flag and a blank spanning three columns, then the
            // observations across the full width.
            InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.resumen.campo.acuerdoEconomico.titulo"),documento);

            final PdfPTable subtabla = new PdfPTable(4);
            subtabla.setWidthPercentage(100);

            //Fila
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.diversos.resumen.campo.acuerdoEconomico.existe", InformePdfUtil.verBooleano(valoracionDiversosResumen.isAcuerdoEconomico(),false)));
            // Fills the three remaining columns, so the observations start a new row.
            subtabla.addCell(InformePdfUtil.obtenerCeldaVacia(3,1));
            //Observaciones
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.diversos.resumen.campo.acuerdoEconomico.observaciones", InformePdfUtil.verCampo(valoracionDiversosResumen.getAcuerdoEconomicoObservaciones()),4,1));

            documento.add(InformePdfUtil.obtenerTablaConBorde(subtabla));
        }
    }

    /**
     * Builds the refused-damages breakdown: only damages of type EXCLUIR, insured implicado first,
     * ending with either a noHay row or a total row.
     */
    private PdfPTable addDanosRehusadosImplicados() {

        PdfPTable tablaDanos = new PdfPTable(5);
        tablaDanos.setWidthPercentage(100);

        //Cabeceras
        tablaDanos.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.desglose.implicado"));
        tablaDanos.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.desglose.concepto"));
        tablaDanos.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.desglose.unidades"));
        tablaDanos.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.desglose.importeUnitario"));
        tablaDanos.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.desglose.importeBase"));

        final Implicado asegurado = intervencion.getExpediente().getAsegurado();

        // Shared state for getResumenDanosRehusadosUtil. util[0] carries the shading of the last
        // printed row from one implicado to the next, and util[1] becomes true once any EXCLUIR
        // row is printed.
        boolean util[] = {false,false}; // true cuando haya una fila de exclusiones (util[0]:Sombreado o no util[1]: Hay o no hay )

        // Same ordering as addValoracion: only the first entry matching the insured is printed
        // here, with a null damages list treated as empty.
        for (final DanoImplicado implicado : valoracion.getDanos() != null ? valoracion.getDanos() : new ArrayList<DanoImplicado>()) {
            if (asegurado != null && asegurado.getId().equals(implicado.getImplicado().getId())) {
                getResumenDanosRehusadosUtil(implicado,tablaDanos,util);
                break;
            }
        }

        // All remaining entries in list order, skipping any entry that matches the insured.
        for (final DanoImplicado implicado : valoracion.getDanos() != null ? valoracion.getDanos() : new ArrayList<DanoImplicado>()) {
            if (asegurado != null && asegurado.getId().equals(implicado.getImplicado().getId())) {
                continue;
            }
            getResumenDanosRehusadosUtil(implicado,tablaDanos,util);
        }

        //Fila totales o no hay
        if(!util[1]) {
            // With no EXCLUIR rows, a single noHay cell spans all five columns. util[0] is still
            // false, so !util[0] makes this row shaded.
            tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.desglose.noHay")),!util[0],5,1,false));
        }else{
            // Total row: a blank spanning three columns, then the label and the amount under the
            // last two columns.
            String totalExcluido = MessageUtil.getValue("plinper.expedientes.valoracion.diversos.resumen.campo.danosRehusados.desglose.total");
            ValoracionDiversosResumen valoracionDiversosResumen = valoracion.getValoracionDiversosResumen();

            tablaDanos.addCell(InformePdfUtil.obtenerCeldaVacia(3,1));
            tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(totalExcluido),!util[0],false));
            // The total is the resumen's stored importeExcluir, not a sum of the rows printed
            // above. Its shading is the opposite of the last data row.
            tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getImporteExcluir()),!util[0],true));
        }

        tablaDanos.setSpacingAfter(5f);

        return tablaDanos;

    }

    /**
     * Appends one row per EXCLUIR damage of this implicado and updates util so shading keeps
     * alternating across implicados.
     */
    private void getResumenDanosRehusadosUtil(final DanoImplicado implicado, final PdfPTable tablaDanos, boolean [] util ){

        // If nothing is printed, this initial value is written back unchanged, so util[0] still
        // describes the last printed row.
        boolean sombreado = util[0];

        // A null implicado or an empty damages list adds no rows.
        if ( implicado != null ){

            final List<DanoDiversos> danosIndemnizables = implicado.getDanosIndemnizables();

            if (!CollectionUtils.isEmpty(danosIndemnizables)) {

                String nombre = (implicado.getImplicado() != null) ? implicado.getImplicado().getRazonSocial() : null;

                int i = 0;
                for(int j = 0; j < danosIndemnizables.size(); j++){

                    final DanoDiversos dano = danosIndemnizables.get(j);

                    // Enum identity check. Damages of any other type, or with a null type, are
                    // skipped and do not advance i.
                    if( dano.getTipoDano() == ValoracionDiversos.TipoDano.EXCLUIR ){

                        boolean anterior = util[1];
                        // Marks that the table has at least one exclusion row, so the total row is
                        // printed instead of noHay.
                        util[1] = true;
                        //Hay al menos una fila de exclusiones

                        sombreado = i % 2 == 0;
                        // Rows alternate by the local counter, flipped when the previous implicado
                        // ended shaded. For example, if the first implicado's rows end shaded,
                        // util[0] becomes true and the next implicado starts unshaded.
                        if(util[0]){
                            sombreado = !sombreado;
                        }

                        //Bien y Garantia
                        String bienYgarantia;
                        if(dano.getBien()!=null){
                            bienYgarantia= dano.getBien().getNombre();
                        }else{
                            bienYgarantia = "";
                        }
                        if(dano.getSubGarantia()!=null) {
                            if(!bienYgarantia.isEmpty()){
                                bienYgarantia = bienYgarantia + "\n";
                            }
                            bienYgarantia = bienYgarantia + getNombreGarantiaCompleto(dano.getSubGarantia());
                        }

                        //Imprimimos nombre del implicado
                        if(i == 0){
                            // The implicado's name appears only on its first excluded row. Later
                            // rows have an empty first cell, so rows group visually under one
                            // name.
                            tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(nombre), sombreado, Boolean.FALSE));
                        }else{
                            // A null text cell keeps the five-column layout aligned.
                            tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(null, sombreado, Boolean.FALSE));
                        }

                        //Escribimos resto de campos
                        final String concepto = dano.getConcepto();

                        tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concepto), sombreado, Boolean.FALSE));
                        tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoNumerico(dano.getUnidades(),""), sombreado, Boolean.TRUE));
                        tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(dano.getImporteUnitario()), sombreado, Boolean.TRUE));
                        // Each excluded damage must carry a non-null ImpuestoDetalle.
                        tablaDanos.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(dano.getImpuestoDetalle().getBaseImponible()), sombreado, Boolean.TRUE));

                        i++;
                    }
                }
            }
        }
        // Stores the shading of the last row printed, which the next implicado and the final row
        // in addDanosRehusadosImplicados read.
        util[0] = sombreado;
    }

    /**
     * Static. Proposal section: a subtitle, the overall breakdown table, then one table per
     * implicado and one per repairer.
     */
    public static void addResumenPropuesta(final Document documento, final ValoracionDiversos valoracion) throws  DocumentException{
        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta"), documento);
        addResumenPropuestaDesglose(documento ,valoracion);
        addResumenPropuestaImplicados(documento , valoracion);
        addResumenPropuestaReparador(documento ,valoracion);
    }

    /**
     * Seven-column table with one row per DanoImplicado showing its tasación, depreciación,
     * infraseguro, excluir, reparar and indemnizar amounts, followed by a totals row taken from
     * the resumen.
     */
    public static void addResumenPropuestaDesglose(final Document documento, final ValoracionDiversos valoracion) throws  DocumentException{

        final PdfPTable subtabla = new PdfPTable(7);
        subtabla.setWidthPercentage(100);

        //Cabeceras
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla(""));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.importeTasacion"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.importeDepreciacion"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.importeInfraseguro"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.importeExcluir"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.importeReparar"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.importeIndemnizar"));

        // A null damages list prints only the headers and the totals row.
        List<DanoImplicado> danos =  valoracion.getDanos();

        if( danos != null ){
            for(int i = 0; i < danos.size() ; i++){

                // Zebra shading starting shaded at index 0.
                boolean sombreado = (i % 2 == 0);
                final DanoImplicado implicado = danos.get(i);
                final Implicado datosImplicado = implicado.getImplicado();

                final String nombreDano = datosImplicado != null ? datosImplicado.getRazonSocial() : null;

                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(nombreDano), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(implicado.getImporteTasacion()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(implicado.getImporteDepreciacion()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(implicado.getImporteInfraseguro()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(implicado.getImporteExcluir()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(implicado.getImporteReparar()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(implicado.getImporteIndemnizar()), sombreado, Boolean.TRUE));
            }
        }

        ValoracionDiversosResumen valoracionDiversosResumen = valoracion.getValoracionDiversosResumen();

        //Fila totales
        final boolean sombreado = danos != null && danos.size()%2 == 0;
        // The totals row continues the zebra. It is shaded when the row count is even: 3 rows
        // (shaded, plain, shaded) give an unshaded totals row, and 2 rows give a shaded one. With
        // a null list it is unshaded.
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.filaTotales")), sombreado, Boolean.FALSE));
        // Totals come from the ValoracionDiversosResumen, not from adding up the rows above, so
        // they print as stored.
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getImporteTasacion()), sombreado, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getImporteDepreciacion()), sombreado, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getImporteInfraseguro()), sombreado, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getImporteExcluir()), sombreado, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getImporteReparar()), sombreado, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversosResumen.getImporteIndemnizar()), sombreado, Boolean.TRUE));

        subtabla.setSpacingAfter(15f);
        documento.add(subtabla);

    }
    /**
     * Adds one distribution table per DanoImplicado, built by getResumenPropuestaUtil with the
     * repairer argument null.
     */
    private static void addResumenPropuestaImplicados(final Document documento, final ValoracionDiversos valoracion) throws  DocumentException{

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.implicados"), documento);

        // A null damages list is replaced by an empty list, so only the subtitle is printed.
        for(final DanoImplicado implicado : valoracion.getDanos() != null ? valoracion.getDanos() : new ArrayList<DanoImplicado>()){
            documento.add(getResumenPropuestaUtil(implicado, null));
        }

    }

    /**
     * Adds one distribution table per ReparadorImplicado, built by getResumenPropuestaUtil with
     * the implicado argument null.
     */
    private static void addResumenPropuestaReparador(final Document documento, final ValoracionDiversos valoracion) throws  DocumentException{

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.reparadores"), documento);

        // Unlike the implicado loop, this list has no null fallback, so getReparadoresImplicados()
        // must return a list.
        for(final ReparadorImplicado implicado : valoracion.getValoracionDiversosResumen().getReparadoresImplicados()){
            documento.add(getResumenPropuestaUtil(null, implicado));
        }

    }

    /**
     * Builds one distribution table: a header row with the name, one row per tax detail, a total
     * row, a franquicia row and a total proposal row. When implicado is non-null it is used;
     * otherwise reparadorImplicado must be non-null.
     */
    private static PdfPTable getResumenPropuestaUtil(final DanoImplicado implicado, final ReparadorImplicado reparadorImplicado) throws DocumentException{

        final PdfPTable subtabla = new PdfPTable(5);
        subtabla.setWidthPercentage(100);
        subtabla.setWidths(new float[]{30f, 15f, 15f, 15f, 15f});

        final String filaPorcentaje = MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.franquicia");
        final String filaTotalPropuesta = MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.totalPropuesta");

        final String nombreImplicado;
        final String etiquetaIndemnizacion;
        final String etiquetaTotalIndemnizacion;
        final List<ImpuestoDetalle> desgloseImportes;

        final BigDecimal totalIndemnizarBase;
        final BigDecimal totalIndemnizarCuota;
        final BigDecimal totalIndemnizar;
        final BigDecimal importeFranquicia;
        final BigDecimal totalIndemnizarConFranquicia;

        // The implicado branch uses the indemnizable labels. Every total goes through
        // CalculoHelper.defaultZero before formatting.
        if( implicado != null ){
            nombreImplicado = implicado.getImplicado() != null ? implicado.getImplicado().getRazonSocial() : null;
            etiquetaIndemnizacion = MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.indemnizable");
            etiquetaTotalIndemnizacion = MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.indemnizable.total");
            desgloseImportes = implicado.getDesgloseImportes();
            totalIndemnizarBase = CalculoHelper.defaultZero(implicado.getTotalIndemnizarBase());
            totalIndemnizarCuota = CalculoHelper.defaultZero(implicado.getTotalIndemnizarCuota());
            totalIndemnizar = CalculoHelper.defaultZero(implicado.getTotalIndemnizar());
            importeFranquicia = CalculoHelper.defaultZero(implicado.getImporteFranquicia());
            totalIndemnizarConFranquicia = CalculoHelper.defaultZero(implicado.getTotalIndemnizarConFranquicia());
        } else{
            // A repairer entry without a repairer is titled with the sinReparador message instead
            // of a name. This branch uses the reparable labels.
            nombreImplicado = reparadorImplicado.getReparador() != null ? reparadorImplicado.getReparador().getNombre() : MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.reparadores.sinReparador");
            etiquetaIndemnizacion = MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.reparable");
            etiquetaTotalIndemnizacion = MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.reparable.total");
            desgloseImportes = reparadorImplicado.getDesgloseImportes();
            totalIndemnizarBase = CalculoHelper.defaultZero(reparadorImplicado.getTotalIndemnizarBase());
            totalIndemnizarCuota = CalculoHelper.defaultZero(reparadorImplicado.getTotalIndemnizarCuota());
            totalIndemnizar = CalculoHelper.defaultZero(reparadorImplicado.getTotalIndemnizar());
            importeFranquicia = CalculoHelper.defaultZero(reparadorImplicado.getImporteFranquicia());
            totalIndemnizarConFranquicia = CalculoHelper.defaultZero(reparadorImplicado.getTotalIndemnizarConFranquicia());
        }


        //Cabecera
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla(false, nombreImplicado));

        // The first header cell, added just above, carries the name. The other four headers label
        // base, tax, tax amount and total.
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.baseImponible"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.impuesto"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.cuota"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.valoracion.resumen.campo.propuesta.desglose.distribucion.total"));

        // A null breakdown list prints no detail rows, but the three summary rows are still added.
        if( desgloseImportes != null ){

            for (int i = 0; i< desgloseImportes.size() ; i++) {
                boolean sombreado = (i % 2 == 0);

                final ImpuestoDetalle desgloseImporte = desgloseImportes.get(i);
                final String nombreIva = desgloseImporte.getImpuesto() != null ? desgloseImporte.getImpuesto().getNombre() : null;

                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(etiquetaIndemnizacion), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(desgloseImporte.getBaseImponible()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(nombreIva), sombreado, Boolean.FALSE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(desgloseImporte.getImporteImpuesto()), sombreado, Boolean.TRUE));
                subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(desgloseImporte.getTotal()), sombreado, Boolean.TRUE));
            }
        }

        //Fila Total
        final boolean sombreado = desgloseImportes != null && (desgloseImportes.size()%2 == 0);
        // The total row is shaded when the number of detail rows is even, so the zebra continues.
        // For example, 2 detail rows give a shaded total, an unshaded franquicia row and a shaded
        // total proposal row.
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(etiquetaTotalIndemnizacion), sombreado, Boolean.FALSE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(totalIndemnizarBase), sombreado, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla("", sombreado, Boolean.FALSE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(totalIndemnizarCuota), sombreado, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(totalIndemnizar), sombreado, Boolean.TRUE));

        //Fila franquicia
        final boolean sombreadoFranquicia = !sombreado;
        // A blank spanning three columns pushes the franquicia label and amount into the last two
        // of the five columns. The shading is the inverse of the total row.
        subtabla.addCell(InformePdfUtil.obtenerCeldaVacia(3,1));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(filaPorcentaje), sombreadoFranquicia, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(importeFranquicia), sombreadoFranquicia, Boolean.TRUE));

        //Fila total propuesta
        final boolean sombreadoPropuesta = !sombreadoFranquicia;
        // Same three-column blank. The total proposal row flips the shading back, so the three
        // closing rows alternate.
        subtabla.addCell(InformePdfUtil.obtenerCeldaVacia(3,1));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(filaTotalPropuesta), sombreadoPropuesta, Boolean.TRUE));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(totalIndemnizarConFranquicia), sombreadoPropuesta, Boolean.TRUE));

        subtabla.setSpacingAfter(8f);
        return subtabla;
    }

    /**
     * Static. One header row and one value row with the valuation's base, tax amount, total with
     * taxes, franquicia and total valuation, all unshaded.
     */
    public static void addResumenTotal(final Document documento, final ValoracionDiversos valoracionDiversos) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.intervencion.valoracion.informe.bloque.total"),documento);

        final PdfPTable subtabla = new PdfPTable(5);
        subtabla.setWidthPercentage(100);

        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.base"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.cuota"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.totalImp"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.franquicia"));
        subtabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.totalImpFranq"));

        // The five values are read straight from the ValoracionDiversos passed in, not from its
        // resumen.
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversos.getTotalBase()), false, true));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversos.getTotalCuota()), false, true));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversos.getTotalImpuestos()), false, true));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversos.getTotalFranquicia()), false, true));
        subtabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(valoracionDiversos.getTotalValoracion()), false, true));

        subtabla.setSpacingAfter(5f);
        documento.add(subtabla);
    }

    /**
     * Final summary: consorcio flag, an optional consorcio reason, article applied, observations
     * and conclusions, each across the full width.
     */
    private void addResumenObservaciones(final Document documento) throws DocumentException {

        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.resumen.campo.resumenFinal.fieldset"), documento);

        final ValoracionDiversosResumen valoracionDiversosResumen = valoracion.getValoracionDiversosResumen();

        final PdfPTable subtabla = new PdfPTable(4);
        subtabla.setWidthPercentage(100);

        // verBooleano gets false as its second argument here.
        subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.campo.siniestroAsumidoConsorcio", InformePdfUtil.verBooleano(valoracionDiversosResumen.getSiniestroAsumidoConsorcio(),false),4,1));

        // The reason row is printed whenever the flag is set, whether true or false. It is left
        // out only when the flag is null.
        if(valoracionDiversosResumen.getSiniestroAsumidoConsorcio() != null) {
            subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.campo.motivoSiniestroConsorciable", InformePdfUtil.verCampo(valoracionDiversosResumen.getMotivoSiniestroConsorciable()),4,1));
        }

        // These three rows are always printed, with their values formatted by verCampo.
        subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.resumen.campo.articuloAplicado", InformePdfUtil.verCampo(valoracionDiversosResumen.getArticuloAplicado()),4,1));
        subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.resumen.campo.observaciones", InformePdfUtil.verCampo(valoracionDiversosResumen.getObservaciones()),4,1));
        subtabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.resumen.campo.conclusiones", InformePdfUtil.verCampo(valoracionDiversosResumen.getConclusiones()),4,1));

        documento.add(subtabla);
    }

    /**
     * Builds the display name of a subguarantee from message keys under the subgarantia prefix.
     * The argument must be non-null.
     */
    private static String getNombreGarantiaCompleto(SubGarantia.TipoSub subGarantia){
        // With a category, the name starts with the category's label followed by ": ". Without one
        // the prefix is empty.
        String nombreGarantia = subGarantia.getCategoria()!=null? MessageUtil.getValue("plinper.expedientes.poliza.subgarantia." + subGarantia.getCategoria()) + ": " : "";
        // Appends the subguarantee's own label, keyed by its string form. For example, category C
        // and subguarantee S give "<label of C>: <label of S>".
        nombreGarantia = nombreGarantia + MessageUtil.getValue("plinper.expedientes.poliza.subgarantia." + subGarantia);
        return nombreGarantia;
    }
}
