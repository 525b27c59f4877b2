/*
 * Groups DanoDiversos entries into totals with and without tax, applying the limite found for each
 * bien and subgarantia. The constructor does all the work in two passes over the same list. The
 * first pass fills a garantia, subgarantia, bien map whose totals are capped per subgarantia. The
 * second fills a garantia, bien map that sums across subgarantias but still applies each
 * subgarantia's cap. The two JsonIgnore getters only reshape these stored maps into report rows,
 * so they reflect whatever state the constructor left.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import com.fasterxml.jackson.annotation.JsonIgnore;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien.TipoBien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia.TipoSub;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos.TipoDano;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoDiversosHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ValoracionDiversosTotalAgrupado {

	/**
	 * Keyed by garantia (the subgarantia's category, or null), then subgarantia, then bien;
	 * insertion order follows compararGarantiaSubGarantiaBien, and each Totales is capped at the
	 * limite for its bien and subgarantia.
	 */
	private Map<TipoSub, Map<TipoSub, Map<Bien, Totales>>> mapaGarantiasSubGarantias;

	/**
	 * Keyed by garantia, then bien, summing every subgarantia of that garantia; filled in
	 * compararGarantiaBien order, with each subgarantia's overflow above its limite taken out of
	 * the sum.
	 */
	private Map<TipoSub, Map<Bien, Totales>> mapaGarantias;
	
	/**
	 * Each distinct bien seen in the input, null included, even when its only entries are EXCLUIR;
	 * sorted by nombre once the first pass ends.
	 */
	private List<Bien> bienesConEntrada;

	public ValoracionDiversosTotalAgrupado() {
		// With an empty list neither pass runs, leaving empty maps and an empty list.
		this(new ArrayList<DanoDiversos>(), new ValoracionDiversos());
	}

	public ValoracionDiversosTotalAgrupado(List<DanoDiversos> danos, ValoracionDiversos valoracionDiversos) {		

		this.mapaGarantiasSubGarantias = new LinkedHashMap<TipoSub, Map<TipoSub, Map<Bien, Totales>>>();
		
		mapaGarantias = new LinkedHashMap<TipoSub, Map<Bien, Totales>>();
		
		// Sorts the caller's list in place; this order fixes the iteration order of the
		// LinkedHashMaps filled below.
		Collections.sort(danos, compararGarantiaSubGarantiaBien);
		
		bienesConEntrada = new ArrayList<Bien>();
		
		for (DanoDiversos danoDiversos : danos) {

			TipoSub subGarantia = danoDiversos.getSubGarantia();

			// A null subgarantia gives a null garantia; LinkedHashMap accepts null keys, so such
			// entries are grouped under null.
			TipoSub garantia = subGarantia == null ? null : subGarantia.getCategoria();
			
			Bien bien = danoDiversos.getBien();
						
			// Added before the EXCLUIR check, so a bien with only excluded entries still gets an
			// entry in getDesglosePorGarantias, holding just a zero summary row.
			if (!bienesConEntrada.contains(bien)) bienesConEntrada.add(bien);
			
			// Missing levels are created here but stored only by the puts inside the EXCLUIR
			// check, so excluded entries never leave empty buckets behind.
			Map<TipoSub, Map<Bien, Totales>> mapaSubGarantias = mapaGarantiasSubGarantias.get(garantia);

			if (mapaSubGarantias == null) mapaSubGarantias = new LinkedHashMap<TipoSub, Map<Bien, Totales>>();
									
			Map<Bien, Totales> mapaBienes = mapaSubGarantias.get(subGarantia);
			
			if (mapaBienes == null) mapaBienes = new LinkedHashMap<Bien, Totales>();
						
			Totales totales = mapaBienes.get(bien);
			
			if (totales == null) totales = new Totales();
			
			// -1 means no limit applies
			BigDecimal importeLimite = new BigDecimal(-1);
			
			// importeLimite stays -1 when there are no limites or none matches this bien and
			// subgarantia; a matching limite replaces it with its importe.
			if(valoracionDiversos.getLimites() != null) {

				Limite limite = CalculoDiversosHelper.buscarLimiteCon(danoDiversos.getBien(), danoDiversos.getSubGarantia(), valoracionDiversos.getLimites());
				
				if (limite != null) importeLimite = CalculoHelper.defaultZero(limite.getImporte());
			}
			
			if(!TipoDano.EXCLUIR.equals(danoDiversos.getTipoDano())) {

				totales.add(danoDiversos.getImpuestoDetalle().getBaseImponible(), 
						danoDiversos.getImpuestoDetalle().getTotal());				

				// The test uses the running total of the whole bucket, not this entry alone; after
				// a cap, totalConIva equals the limite, so a later entry's excess is just its own
				// amount.
				if (importeLimite.compareTo(new BigDecimal(0)) >= 0 && totales.getTotalConIva().compareTo(importeLimite) >0) {
									
					BigDecimal excedentes =totales.getTotalConIva().subtract(importeLimite);

					// The excess is turned back into a base by dividing by 1 plus rate/100,
					// rounded half-up at the excess's scale. With limite 1000 and a bucket total
					// of 1210.00 at 21%, excess is 210.00 and devolver is 173.55, so a base of
					// 1000.00 drops to 826.45. A null impuesto divides by 1, so the whole excess
					// comes off the base.
					BigDecimal devolver = excedentes.divide(BigDecimal.ONE.add((danoDiversos.getImpuestoDetalle().getImpuesto() != null ? danoDiversos.getImpuestoDetalle().getImpuesto().getValor() : BigDecimal.ZERO).divide(new BigDecimal(100))), RoundingMode.HALF_UP);
						
					totales.setTotalSinIva(totales.getTotalSinIva().subtract(devolver));
					totales.setTotalConIva(importeLimite);
				}
			
			
				// Putting back existing instances changes nothing; these puts are what register
				// newly created buckets at each level.
				mapaBienes.put(bien, totales);

				mapaSubGarantias.put(subGarantia, mapaBienes);
				
				mapaGarantiasSubGarantias.put(garantia, mapaSubGarantias);

			}
			
		}
		
		// Orders bienes by nombre, with null bienes and null names first and equal to each other.
		Collections.sort(bienesConEntrada, new Comparator<Bien>() {
			@Override
			public int compare(Bien bien1, Bien bien2) {
				if (bien1 == null || bien1.getNombre() == null) {
					return (bien2 == null || bien2.getNombre() == null) ? 0 : -1;
				} else if (bien2 == null || bien2.getNombre() == null) {
					return 1;
				}
				return bien1.getNombre().compareTo(bien2.getNombre());
			}
		});
		
		// Re-sorts the same list without the subgarantia level, so each garantia's bienes enter
		// mapaGarantias in bien tipo order.
		Collections.sort(danos, compararGarantiaBien);

		// Local garantia, subgarantia, bien totals used only to detect per-subgarantia overflow in
		// this pass; it is discarded when the constructor returns.
		Map<TipoSub, Map<TipoSub, Map<Bien, Totales>>> mapa = new LinkedHashMap<TipoSub, Map<TipoSub,Map<Bien, Totales>>>();
		
		for (DanoDiversos danoDiversos : danos) {

			TipoSub subGarantia = danoDiversos.getSubGarantia();

			TipoSub garantia = subGarantia == null ? null : subGarantia.getCategoria();

			Bien bien = danoDiversos.getBien();
									
			Map<TipoSub, Map<Bien, Totales>> mapaSubGarantias = mapa.get(garantia) == null ? new LinkedHashMap<TipoSub, Map<Bien, Totales>>() : mapa.get(garantia);
			
			Map<Bien, Totales> mapaBienes = mapaSubGarantias.get(subGarantia) == null ? new LinkedHashMap<Bien, Totales>() : mapaSubGarantias.get(subGarantia);
			
			// totalesEtapa tracks one subgarantia and bien; totalesGarantia tracks the same bien
			// across the whole garantia.
			Totales totalesEtapa = mapaBienes.get(bien) == null ? new Totales() : mapaBienes.get(bien);
			
			Map<Bien, Totales> mapaBienesGarantia = mapaGarantias.get(garantia) == null ? new LinkedHashMap<Bien, Totales>() : mapaGarantias.get(garantia);
			
			Totales totalesGarantia = mapaBienesGarantia.get(bien) == null ? new Totales() : mapaBienesGarantia.get(bien);
			
			BigDecimal importeLimite = new BigDecimal(-1);
			
			if(valoracionDiversos.getLimites() != null) {

				Limite limite = CalculoDiversosHelper.buscarLimiteCon(danoDiversos.getBien(), danoDiversos.getSubGarantia(), valoracionDiversos.getLimites());
				
				if(limite != null) importeLimite = CalculoHelper.defaultZero(limite.getImporte());
			}
			
			if(!TipoDano.EXCLUIR.equals(danoDiversos.getTipoDano())) {
				
				BigDecimal totalSinIva = danoDiversos.getImpuestoDetalle().getBaseImponible();
				BigDecimal totalConIva = danoDiversos.getImpuestoDetalle().getTotal();
												
				totalesGarantia.add(totalSinIva, totalConIva);			
									
				totalesEtapa.add(totalSinIva, totalConIva);

				// The cap is tested on totalesEtapa, so the limite still applies per subgarantia
				// even though totalesGarantia mixes several. Only the excess leaves the garantia
				// sum: two subgarantias of 600 each, with limite 500 on the first and none on the
				// second, give 1100 for the garantia.
				if (importeLimite.compareTo(new BigDecimal(0)) >= 0 && totalesEtapa.getTotalConIva().compareTo(importeLimite) > 0) {

					BigDecimal excedentes =totalesEtapa.getTotalConIva().subtract(importeLimite);
					
					totalesGarantia.setTotalConIva(totalesGarantia.getTotalConIva().subtract(excedentes));
					
					// Only totalesEtapa's totalConIva is capped; its totalSinIva is never reduced
					// because this pass compares only the conIva figure.
					totalesEtapa.setTotalConIva(importeLimite);

					BigDecimal devolver = excedentes.divide(BigDecimal.ONE.add((danoDiversos.getImpuestoDetalle().getImpuesto() != null ? danoDiversos.getImpuestoDetalle().getImpuesto().getValor() : BigDecimal.ZERO).divide(new BigDecimal(100))), RoundingMode.HALF_UP);
					
					totalesGarantia.setTotalSinIva(totalesGarantia.getTotalSinIva().subtract(devolver));
				}									
								
				mapaBienesGarantia.put(bien, totalesGarantia);

				mapaGarantias.put(garantia, mapaBienesGarantia);
				
				mapaBienes.put(bien, totalesEtapa);

				mapaSubGarantias.put(subGarantia, mapaBienes);

				mapa.put(garantia, mapaSubGarantias);

			}
		}

	}

	/**
	 * Returns the stored map itself, so changes made by a caller alter what
	 * getDesglosePorGarantias reads.
	 */
	public Map<TipoSub, Map<TipoSub, Map<Bien, Totales>>> getMapaGarantiasSubGarantias() {
		return mapaGarantiasSubGarantias;
	}

	public Map<TipoSub, Map<Bien, Totales>> getMapaGarantias() {
		return mapaGarantias;
	}
	
	public List<Bien> getBienesConEntrada(){
		return bienesConEntrada;
	}

	/**
	 * For each bien in bienesConEntrada order, this scans every garantia and subgarantia for that
	 * bien, matching null to null, and adds one row per match. Keys are nombre, so bienes that
	 * share a nombre, or null bienes, end up under one key, and the later list replaces the
	 * earlier one.
	 */
	@JsonIgnore
	public Map<String, List<FilaDesgloseGarantias>> getDesglosePorGarantias() {
		Map<String, List<FilaDesgloseGarantias>> total = new LinkedHashMap<String, List<FilaDesgloseGarantias>>();
		
		for (Bien bien : getBienesConEntrada()) {
			
			String bienDesc = bien != null ? bien.getNombre() : null;
			
			List<FilaDesgloseGarantias> listado = new ArrayList<FilaDesgloseGarantias>();
			
			BigDecimal totalSinIva = BigDecimal.ZERO;
			
			BigDecimal totalConIva = BigDecimal.ZERO;
			
			for (Entry<TipoSub, Map<TipoSub, Map<Bien, Totales>>> entradaGarantia : getMapaGarantiasSubGarantias().entrySet()) {	
				
				for(Entry <TipoSub, Map<Bien, Totales>> entradaSub : entradaGarantia.getValue().entrySet()) { 
										
					for (Entry<Bien, Totales> entradaBien : entradaSub.getValue().entrySet()) {
						
						if((bien != null && bien.equals(entradaBien.getKey())) || (bien == null && entradaBien.getKey() == null)) {
							
							 totalSinIva = totalSinIva.add(entradaBien.getValue().getTotalSinIva());
	
							 totalConIva = totalConIva.add(entradaBien.getValue().getTotalConIva());
							
							listado.add(new FilaDesgloseGarantias(entradaGarantia.getKey(), entradaSub.getKey(), entradaBien.getValue().getTotalSinIva(), entradaBien.getValue().getTotalConIva()));
						}
						
					}
					}
				}
		
			
			// The null garantia and subgarantia mark the per-bien summary row; its sums are built
			// from the already capped values.
			listado.add(new FilaDesgloseGarantias(null, null, totalSinIva, totalConIva));
			
			total.put(bienDesc, listado);
		}
		
		return total;
	}
	
	/**
	 * Builds one list per garantia in mapaGarantias order, each row naming the bien (null for a
	 * null bien) with its capped totals; unlike the desglose, there is no summary row.
	 */
	@JsonIgnore
	public Map<TipoSub, List<FilaTotalesGarantias>> getTotalesPorGarantias() {
		
		 Map<TipoSub, List<FilaTotalesGarantias>> total = new LinkedHashMap<TipoSub, List<FilaTotalesGarantias>>();
		
		for (Entry<TipoSub, Map<Bien, Totales>> entradaTipoGarantia : getMapaGarantias().entrySet()) {
						
			List<FilaTotalesGarantias> listado = new ArrayList<FilaTotalesGarantias>();
			
			for (Entry<Bien, Totales> entradaBien : entradaTipoGarantia.getValue().entrySet()) {
				
				Bien bien = entradaBien.getKey();
				
				String bienDesc = null;
				
				if (bien != null) {
					
					 bienDesc = bien.getNombre();
				}
				
				listado.add(new FilaTotalesGarantias(bienDesc, entradaBien.getValue().getTotalSinIva(), entradaBien.getValue().getTotalConIva()));
			}
			
			total.put(entradaTipoGarantia.getKey(), listado);
			
		}
		
		return total;
	}

	
	/**
	 * Mutable pair of running amounts starting at zero; the constructor keeps changing instances
	 * in place after they are stored in the maps.
	 */
	public static class Totales {
		private BigDecimal totalSinIva;
		private BigDecimal totalConIva;

		public Totales() {
			super();
			this.totalSinIva = BigDecimal.ZERO;
			this.totalConIva = BigDecimal.ZERO;
		}

		public BigDecimal getTotalSinIva() {
			return totalSinIva;
		}

		public BigDecimal getTotalConIva() {
			return totalConIva;
		}
		
		public void setTotalSinIva(BigDecimal totalSinIva) {
			this.totalSinIva = totalSinIva;
		}
		
		public void setTotalConIva(BigDecimal totalConIva) {
			this.totalConIva = totalConIva;
		}

		
		/**
		 * Adds to both totals with no cap; the constructor applies limites afterwards through the
		 * setters.
		 */
		public void add(BigDecimal sinIva, BigDecimal conIva) {
			this.totalSinIva = this.totalSinIva.add(sinIva);
			this.totalConIva = this.totalConIva.add(conIva);
		}
		
	}
	
	/**
	 * Orders by garantia, then subgarantia, then bien tipo, each by enum ordinal with null first;
	 * when both values at one level are null, the next level decides.
	 */
	public static final Comparator<DanoDiversos> compararGarantiaSubGarantiaBien = new Comparator<DanoDiversos>() {
		@Override
		public int compare(DanoDiversos danoDiversos1, DanoDiversos danoDiversos2) {

			if (danoDiversos1 == null && danoDiversos2 == null) {
				return 0;
			} else if (danoDiversos1 == null && danoDiversos2 != null) {
				return -1;
			} else if (danoDiversos1 != null && danoDiversos2 == null) {
				return -1;
			}

			TipoSub subGarantia = danoDiversos1.getSubGarantia();
			TipoSub subGarantia2 = danoDiversos2.getSubGarantia();
			
			TipoBien tipo1 = danoDiversos1.getBien() == null ? null : danoDiversos1.getBien().getTipo();
			TipoBien tipo2 = danoDiversos2.getBien() == null ? null : danoDiversos2.getBien().getTipo();

			TipoSub garantia1 = subGarantia != null ? subGarantia.getCategoria() : null;
			TipoSub garantia2 = subGarantia2 != null ? subGarantia2.getCategoria() : null;

			int diff;

			if (garantia1 == null && garantia2 == null) {
				diff = 0;
			} else if (garantia1 == null) {
				return -1;
			} else if (garantia2 == null) {
				return 1;
			} else {
				// Ordinals are non-negative ints, so their difference cannot overflow and its sign
				// gives the order.
				diff = garantia1.ordinal() - garantia2.ordinal();
			}

			if (diff == 0) {
				if (subGarantia == null && subGarantia2 == null) {
					diff = 0;
				} else if (subGarantia == null) {
					return -1;
				} else if (subGarantia2 == null) {
					return 1;
				} else {
					diff = subGarantia.ordinal() - subGarantia2.ordinal();
				}
			}
			
			if (diff == 0) {
				if (tipo1 == null && tipo2 != null) {
					return -1;
				} else if (tipo1 != null && tipo2 == null) {
					return 1;
				} else if(tipo1 == null && tipo2 == null) {
					diff = 0;
				} else {
					diff = tipo1.ordinal() - tipo2.ordinal();
				}
			}
			return diff;
		}
	};
	
	/**
	 * Same order as compararGarantiaSubGarantiaBien without the subgarantia level, so entries of
	 * different subgarantias in one garantia are ordered only by bien tipo.
	 */
	public static final Comparator<DanoDiversos> compararGarantiaBien = new Comparator<DanoDiversos>() {
		@Override
		public int compare(DanoDiversos danoDiversos1, DanoDiversos danoDiversos2) {

			if (danoDiversos1 == null && danoDiversos2 == null) {
				return 0;
			} else if (danoDiversos1 == null && danoDiversos2 != null) {
				return -1;
			} else if (danoDiversos1 != null && danoDiversos2 == null) {
				return -1;
			}

			TipoSub subGarantia = danoDiversos1.getSubGarantia();
			TipoSub subGarantia2 = danoDiversos2.getSubGarantia();
			
			TipoBien tipo1 = danoDiversos1.getBien() == null ? null : danoDiversos1.getBien().getTipo();
			TipoBien tipo2 = danoDiversos2.getBien() == null ? null : danoDiversos2.getBien().getTipo();

			TipoSub garantia1 = subGarantia != null ? subGarantia.getCategoria() : null;
			TipoSub garantia2 = subGarantia2 != null ? subGarantia2.getCategoria() : null;

			int diff;

			if (garantia1 == null && garantia2 == null) {
				diff = 0;				
			} else if (garantia1 == null) {
				return -1;
			} else if (garantia2 == null) {
				return 1;
			} else {
				diff = garantia1.ordinal() - garantia2.ordinal();
			}
			
			if (diff == 0) {
				if (tipo1 == null && tipo2 != null) {
					return -1;
				} else if (tipo1 != null && tipo2 == null) {
					return 1;
				} else if(tipo1 == null && tipo2 == null) {
					diff = 0;
				} else {
					diff = tipo1.ordinal() - tipo2.ordinal();
				}
			}
			
			return diff;
		}
	};
	
	/**
	 * Row of getTotalesPorGarantias: a bien nombre with its totals for one garantia.
	 */
	public static final class FilaTotalesGarantias {

		private String bien;

		private BigDecimal totalSinIva;

		private BigDecimal totalConIva;

		public FilaTotalesGarantias(String bien, BigDecimal totalSinIva, BigDecimal totalConIva) {
			super();
			this.bien = bien;
			this.totalSinIva = totalSinIva;
			this.totalConIva = totalConIva;
		}

		public String getBien() {
			return bien;
		}

		public BigDecimal getTotalSinIva() {
			return totalSinIva;
		}
		
		public BigDecimal getTotalConIva() {
			return totalConIva;
		}

	}
	
	/**
	 * Row of getDesglosePorGarantias; a null garantia and subgarantia mark the per-bien summary
	 * row.
	 */
	public static final class FilaDesgloseGarantias {

		private TipoSub garantia;
		
		private TipoSub subgarantia;

		private BigDecimal totalSinIva;
		
		private BigDecimal totalConIva;

		public FilaDesgloseGarantias(TipoSub garantia, TipoSub subgarantia, BigDecimal totalSinIva, BigDecimal totalConIva) {
			super();
			this.garantia = garantia;
			this.subgarantia = subgarantia;
			this.totalSinIva = totalSinIva;
			this.totalConIva = totalConIva;
		}

		public TipoSub getGarantia() {
			return garantia;
		}
		
		public TipoSub getSubgarantia() {
			return subgarantia;
		}

		public BigDecimal getTotalSinIva() {
			return totalSinIva;
		}
		
		public BigDecimal getTotalConIva() {
			return totalConIva;
		}

	}

}
