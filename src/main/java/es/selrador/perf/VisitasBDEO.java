/*
 * For each intervention code in bdeo.txt, decides whether that line can count as a charged
 * videoperitación and prints one '$'-separated line per intervention found. The intervention's
 * VIDEOPERITACION consumptions cap how many of its lines are charged. A map carries how many
 * earlier lines already used that allowance, so repeated codes share it. Queries run inside a
 * transaction that is rolled back at the end, leaving the database unchanged.
 */
package es.selrador.perf;

import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.ConsumoIntervencion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.util.controller.SpringResourceBundleMessageSource;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;

public class VisitasBDEO {

	private static final String SEPARADOR = "$";
	
	public static void main(String[] args) throws IOException {
		
		// Carga del contexto de configuración
	    FileSystemXmlApplicationContext xmlApplicationContext =
	            new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml");
	    
	    // Asignación del ResourceBundle  
	    SpringResourceBundleMessageSource messageSource = (SpringResourceBundleMessageSource) xmlApplicationContext.getBean("messageSource");
	    messageSource.setBasename("classpath:mensaxes/plinperaplicacionMensaxes");
	    
	    // Transacción 
	    PlatformTransactionManager transactionManager = (PlatformTransactionManager) xmlApplicationContext.getBean("transactionManager");
		final TransactionStatus transaction = transactionManager.getTransaction(null);
		
		// Maps intervention id to how many of its lines have been counted as charged so far.
		Map<Long,Integer> intervencionesCobradas = new HashMap<Long,Integer>();

		Session session = ((SessionFactory) xmlApplicationContext.getBean("sessionFactory")).getCurrentSession();

		String path = "bdeo.txt"; 
		
		// Writes go to standard output, and closing this writer at the end also closes System.out.
		BufferedWriter writer  = new BufferedWriter(new PrintWriter(System.out));
		// Each whole line is looked up as one Intervencion; lines matching none are skipped.
		// uniqueResult gives null when none matches and throws when several do.
		for(String linea: Files.readAllLines(Paths.get(path), Charset.defaultCharset())){
			Intervencion intervencion  =  (Intervencion) session.createQuery("from Intervencion where codigoIntervencion = :cod")
				.setParameter("cod", linea).uniqueResult();
			if(intervencion == null){
				continue;
			}
			
			Gabinete gabinete = intervencion.getExpediente().getGabinete();
			
			// Each VIDEOPERITACION consumption allows one charged line for this intervention.
			int creditosGastados = 0;
			for(ConsumoIntervencion consumo:(List<ConsumoIntervencion>)session.createQuery("from ConsumoIntervencion ci where ci.intervencion.id = :id")
				.setParameter("id", intervencion.getId()).list()){
				
				if(consumo.getConcepto() == TipoFuncionalidad.VIDEOPERITACION ){
					creditosGastados += 1;
				}
			}
			
			Integer sesionesVideoperitacion = intervencionesCobradas.get(intervencion.getId());
			
			if(sesionesVideoperitacion == null) {
				sesionesVideoperitacion = 0;
			}
			
			// Example: with 2 credits and the code listed three times, the remainders are 2, 1 and
			// 0, so the first two lines are charged and the third is not.
			int diens = creditosGastados - sesionesVideoperitacion;
			String error = "";
			boolean cobrado = true;
			if(diens > 0){
				sesionesVideoperitacion++;
			} else {
				cobrado = false;
			}

			if(!cobrado){
				// Here the remainder is already zero or less, so any earlier charged line for this
				// intervention gives the repeat-charge message.
				if(sesionesVideoperitacion > 0 && !(creditosGastados - sesionesVideoperitacion > 0)){
					error = "Ya se ha cobrado anteriormente para la misma intervencion";
				} else {
					// Reached when no earlier line was charged and no credit exists. The BDEO
					// session durations across the intervention's visits are summed, and a total
					// of zero becomes the error, otherwise error stays empty.
					int duracion = 0;
					for(SesionVideoperitacion sv:(List<SesionVideoperitacion>)session.createQuery("select sv from SesionVideoperitacion sv join sv.visita v where v.intervencion.id = :id")
							.setParameter("id", intervencion.getId()).list()){
						if(sv.getProvedor() == ProveedorTeleperitacion.BDEO){
							duracion += sv.getDuracion();
						}
					}

					if(duracion == 0) {
						error = "La duracion de las llamadas devuelta por BDEO fue: " + duracion;
					}	
				}				
			}
			
			// Stored even when unchanged, so later lines with the same code see the count.
			intervencionesCobradas.put(intervencion.getId(), sesionesVideoperitacion);

			
			// Output is code$gabinete alias$true or false$error, flushed after each line.
			writer.write(intervencion.getCodigoIntervencion());	
			writer.write(SEPARADOR);
			writer.write(gabinete.getAlias());
			writer.write(SEPARADOR);
			writer.write(cobrado + "");
			writer.write(SEPARADOR);
			writer.write(error);
			writer.write("\n");
			writer.flush();
		}
		
		writer.close();

		
		transactionManager.rollback(transaction);

		// Cerramos el contexto de configuración
		xmlApplicationContext.close();
	}

}
