/*
 * Scans the classpath under es.selrador.fcpw for every class assignable to Quartz Job, then walks
 * the scheduler's default-group jobs. For each job it checks that the trigger has a future fire
 * time and that the bean named like the job has the JobDetail's class as its target. The two sets
 * of class names must be equal, so a Job class that is not registered, or a registered job whose
 * class is not found by the scan, fails the test. Everything runs inside a transaction that is
 * rolled back, so running the two jobs leaves no data behind.
 */
package es.selrador.fcpw.plinper.util.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import es.selrador.fcpw.proba.ContextoProba;

import java.util.Arrays;
import java.util.Date;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.transaction.TransactionStatus;

/**
 * J14 (e J8, J13): cada clase de traballo Quartz do código ten o seu JobDetail e disparador no
 * planificador, co bean do mesmo nome (o que colle CustomBeanJobFactory) da súa clase. Os dous traballos
 * baleiros (notas de SOLISS e o de proba) execútanse así.
 */
public class TraballosRexistradosTest {

	private TransactionStatus transaccion;

	@Before
	public void abrir() {
		transaccion = ContextoProba.abrirTransaccion();
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
	}

	@Test
	public void cadaTraballoDoCodigoEstaNoPlanificadorComoBeanDaSuaClase() throws Exception {
		// Passing false turns off the default component filters, so only the Job type filter
		// selects classes; the scanner also returns only concrete, independent classes.
		ClassPathScanningCandidateComponentProvider busca = new ClassPathScanningCandidateComponentProvider(false);
		busca.addIncludeFilter(new AssignableTypeFilter(Job.class));
		// TreeSet makes the comparison independent of order and duplicates.
		TreeSet<String> clases = new TreeSet<String>();
		for (BeanDefinition definicion : busca.findCandidateComponents("es.selrador.fcpw")) {
			clases.add(definicion.getBeanClassName());
		}

		Scheduler planificador = ContextoProba.get().getBean(Scheduler.class);
		TreeSet<String> rexistradas = new TreeSet<String>();
		for (String nome : planificador.getJobNames(Scheduler.DEFAULT_GROUP)) {
			JobDetail detalle = planificador.getJobDetail(nome, Scheduler.DEFAULT_GROUP);
			// Only the first trigger of each job is checked; the job name is the failure message
			// when the next fire time is null.
			assertNotNull(nome, planificador.getTriggersOfJob(nome, Scheduler.DEFAULT_GROUP)[0].getFireTimeAfter(new Date()));
			Object traballo = ContextoProba.get().getBean(nome);
			// AopUtils.getTargetClass looks through a proxy, so a proxied job bean is still
			// compared by its own class.
			assertEquals(nome, detalle.getJobClass(), AopUtils.getTargetClass(traballo));
			rexistradas.add(detalle.getJobClass().getName());
		}
		assertEquals(clases, rexistradas);

		for (String baleiro : Arrays.asList("notasSolissJob", "testJob")) {
			// These jobs are only run to show that each one completes without throwing.
			ContextoProba.executarTraballo(baleiro);
		}
	}

}
