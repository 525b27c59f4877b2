/*
 * Static helpers that fill in a valuation code on a DanoImpactoAutos, plus small enums used by the
 * model. Both helpers build the code from the intervention's codigoIntervencion, a hyphen and
 * codigoInternoGI, reached through daf's own valoracion. They write it only when the target field
 * is blank, so an existing code is never overwritten; one writes codigoGTE, the other codigoGTI.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.util.Bloqueable;

import org.apache.commons.lang3.StringUtils;

public class ValoracionHelper {
	

	/**
	 * isBlank treats null, empty and whitespace-only alike; for example, codigoInternoGI 7 gives
	 * codigoIntervencion followed by -7.
	 */
	public static void consolidarCodigoValoracionDeImpacto(ValoracionAutos valoracion, DanoImpactoAutos daf, int codigoInternoGI) {
		if(StringUtils.isBlank(daf.getDetalleSistemaValoracion().getCodigoGTE())) {
			String proposito = daf.getValoracion().getIntervencion().getCodigoIntervencion() + "-" + String.valueOf(codigoInternoGI);
			daf.getDetalleSistemaValoracion().setCodigoGTE(proposito);
		}	
	}
	
	/**
	 * Same rule as the method above, but it fills codigoGTI and leaves codigoGTE untouched.
	 */
	public static void consolidarCodigoValoracionDeImpactoWeb(ValoracionAutos valoracion, DanoImpactoAutos daf, int codigoInternoGI) {
		if(StringUtils.isBlank(daf.getDetalleSistemaValoracion().getCodigoGTI())) {
			String proposito = daf.getValoracion().getIntervencion().getCodigoIntervencion() + "-" + String.valueOf(codigoInternoGI);
			daf.getDetalleSistemaValoracion().setCodigoGTI(proposito);
		}	
	}

	public static enum TipoSugerencia {
		ANULAR,
		MANTENER,		
		REVISAR
	}	
	
	public static enum TipoSiniestroTotal {
		SIN_DESMONTAJE_NI_VALORACION,
		SIN_DESMONTAJE_CON_VALORACION,
		CON_DESMONTAJE_Y_VALORACION
	}

	
	public static enum TipoFraude {
		TOTAL,
		PARCIAL
	}
	
	public static enum TipoTramitacion {
		NORMAL,
		CIDE,
		ASCIDE,
		CICOS,
		SCCS,		
		SDM,		
		SGR,
		AUTOSEGURO,
		NUEVA_CONTRATACION
		;
	}
	
	public static enum TipoGarantia {
		ACTOS_VANDALICOS,
		
		AVERIA_MECANICA,
		
		DANOS_PROPIOS,
		
		FENOMENOS_NATURALEZA,
		
		INCENDIO,
		
		LUNAS,
		
		PERDIDA_TOTAL,
		
		RECLAMACION_DANOS,
		
		RESPONSABILIDAD_CIVIL,
		
		ROBO
	}	
	
	public static enum TipoImporte {
		FIJO,
		PORCENTAJE
	}
	
	public static enum TipoAceptacion {
		ACEPTADO,
		NO_ACEPTADO,
		PENDIENTE;
		
		/**
		 * Leaves out PENDIENTE for choices that must be yes or no, while getValores returns all
		 * three in declaration order.
		 */
		public static TipoAceptacion[] getValoresDuales() {
			return new TipoAceptacion[]{ACEPTADO, NO_ACEPTADO};
		}
		
		public static TipoAceptacion[] getValores() {
			return TipoAceptacion.values();
		}
		
	}	

	public static enum CargarImpuestos {
		COMPANIA,
		ASEGURADO
	}

	public static enum TipoBooleano3 implements Bloqueable<TipoBooleano3> {

		SI,
		NO,
		POSIBLE;

		/**
		 * Only NO asks to block; SI and POSIBLE do not.
		 */
		@Override
		public boolean debeBloquear() {
			return this == NO;
		}	
	}
	
	

}
