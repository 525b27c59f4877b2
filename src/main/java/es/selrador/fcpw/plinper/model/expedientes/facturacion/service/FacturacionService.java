/*
 * Loads a Factura and the requesting Personal, then renders the invoice PDF through
 * FacturaComponente with the issuing gabinete's billing and report configuration. Unless only the
 * invoice is requested, each line tied to an intervention adds the issuer's minuta for that
 * intervention together with a summary of it. Both lists are passed in matching order. The work
 * runs in a read-only transaction.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion.service;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.FacturaComponente;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de facturación.
 */
@Service
@Transactional(readOnly = true)
public class FacturacionService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private MinutaService minutaService;

	/**
	 * PDF de la factura con la configuración de su gabinete emisor y, salvo que se pida sólo la
	 * factura, tras ella las minutas de las intervenciones facturadas.
	 * 
	 * @param soloFactura
	 *            no añadir las minutas
	 */
	public byte[] generarFacturaPdf(Long idPersonal, long idFactura, boolean soloFactura) throws Exception {
		Factura factura = (Factura) sessionFactory.getCurrentSession().get(Factura.class, idFactura);
		Personal personal = (Personal) sessionFactory.getCurrentSession().get(Personal.class, idPersonal);
		// Configuration and minuta lookups use the issuer, not the requester's gabinete.
		long idEmisor = factura.getGabineteEmisor().getId();

		List<Minuta> minutas = new ArrayList<Minuta>();
		List<ResumenIntervencion> resumenes = new ArrayList<ResumenIntervencion>();
		// Lines without an intervention, or whose intervention has no minuta from the issuer, add
		// nothing; an intervention repeated on several lines adds its minuta once per line.
		if (!soloFactura && factura.getLineasFactura() != null) {
			for (LineaFactura linea : factura.getLineasFactura()) {
				if (linea.getIntervencion() == null) {
					continue;
				}
				Minuta minuta = minutaService.recuperarMinuta(linea.getIntervencion().getId(), idEmisor);
				if (minuta != null) {
					// Minutas and summaries are appended together, so entries at the same index
					// belong to the same intervention.
					minutas.add(minuta);
					resumenes.add(new ResumenIntervencion(personal, linea.getIntervencion()));
				}
			}
		}
		return FacturaComponente.generaPdfFactura(factura, minutaService.getConfiguracionFacturacion(idEmisor),
				minutaService.getConfiguracionInformes(idEmisor), minutas, resumenes);
	}

}
