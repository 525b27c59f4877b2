/*
 * Loads the alternative Spring XML context from a file path and points the message source at the
 * plinper message bundle. It opens a transaction, looks up the intervention service bean, rolls
 * the transaction back and closes the context. Nothing is committed.
 */
package es.selrador.perf;

import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.util.controller.SpringResourceBundleMessageSource;

import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;

public class Perf {

	public static void main(String[] args) {
		
		// Carga del contexto de configuración
	    FileSystemXmlApplicationContext xmlApplicationContext =
	            new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml");
	    
	    // Asignación del ResourceBundle  
	    SpringResourceBundleMessageSource messageSource = (SpringResourceBundleMessageSource) xmlApplicationContext.getBean("messageSource");
	    messageSource.setBasename("classpath:mensaxes/plinperaplicacionMensaxes");
	    
	    // Transacción 
	    PlatformTransactionManager transactionManager = (PlatformTransactionManager) xmlApplicationContext.getBean("transactionManager");
		// A null definition gives Spring's default transaction settings.
		final TransactionStatus transaction = transactionManager.getTransaction(null);
		
		IntervencionService intervencionService = (IntervencionService) xmlApplicationContext.getBean("intervencionServiceImpl");
		
		transactionManager.rollback(transaction);

		// Cerramos el contexto de configuración
		xmlApplicationContext.close();
	}

}
