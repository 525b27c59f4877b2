package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;

import java.math.BigDecimal;

import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.validation.DataBinder;

/**
 * J51: as liñas da factura crecen ao ligar o formulario, con Iva e Intervención baleiros onde ligar
 * os campos aniñados.
 */
public class FacturaFormTest {

	@Test
	public void liñasNovasAoLigarOFormulario() {
		FacturaForm formulario = new FacturaForm();
		DataBinder binder = new DataBinder(formulario);
		// Registers the project's BigDecimal editor so that "10.50" binds to importeUnitario.
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
		binder.bind(new MutablePropertyValues().add("model.lineasFactura[1].descripcion", "Desprazamento")
				.add("model.lineasFactura[1].iva.id", "3").add("model.lineasFactura[1].intervencion.id", "44")
				.add("model.lineasFactura[1].importeUnitario", "10.50"));

		// Passing the binding result as the message prints any binding errors on failure.
		assertFalse(binder.getBindingResult().toString(), binder.getBindingResult().hasErrors());
		assertEquals(2, formulario.getModel().getLineasFactura().size());
		assertNotNull(formulario.getModel().getLineasFactura().get(0).getIva());
		LineaFactura linea = formulario.getModel().getLineasFactura().get(1);
		assertEquals("Desprazamento", linea.getDescripcion());
		assertEquals(Long.valueOf(3), linea.getIva().getId());
		assertEquals(Long.valueOf(44), linea.getIntervencion().getId());
		assertEquals(new BigDecimal("10.50"), linea.getImporteUnitario());
	}
}
