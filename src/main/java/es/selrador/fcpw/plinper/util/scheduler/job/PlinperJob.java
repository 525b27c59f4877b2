/*
 * Base class for the scheduled jobs. Its final execute method builds a summary of the firing, logs
 * a start line, delegates to the subclass's doExecute, and then logs a finish line.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import java.text.SimpleDateFormat;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.quartz.StatefulJob;
import org.slf4j.Logger;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class PlinperJob implements StatefulJob {

	/**
	 * Overwritten on every run, so the getter returns the summary of the latest firing.
	 */
	private String jobInfo;

	public String getJobInfo() {
		return jobInfo;
	}

	public abstract Logger logger();

	/**
	 * Final, so subclasses cannot change the logging order. With REQUIRED propagation, doExecute
	 * runs inside this method's transaction.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public final void execute(final JobExecutionContext jobContext) throws JobExecutionException {
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

		// Stays null when the scheduler cannot be reached; the run still goes ahead and the
		// summary shows "Cluster = null".
		String clusterName = null;
		try {
			clusterName = jobContext.getScheduler().getSchedulerInstanceId();
		} catch (SchedulerException e) {
			logger().warn("no se encuentra JobExecutionContext.getScheduler()");
		}

		// NextFireTime is null for a trigger with no further firings, and it is written as null
		// rather than formatted.
		jobInfo = new StringBuffer().append("| Cluster = " + clusterName)
				.append("| Trigger = " + jobContext.getTrigger().getName())
				.append("| ScheduledFireTime = " + dateFormat.format(jobContext.getScheduledFireTime()))
				.append("| FireTime = " + dateFormat.format(jobContext.getFireTime()))
				.append("| NextFireTime = " + (jobContext.getNextFireTime() == null ? null : dateFormat.format(jobContext.getNextFireTime()))).toString();
		logger().info("Comenzando {} {}", this.getClass().getSimpleName(), jobInfo);
		// If doExecute throws, the finish line is not logged and the exception propagates to
		// Quartz.
		this.doExecute(jobContext);
		logger().info("Finalizando {} {}", this.getClass().getSimpleName(), jobInfo);
	}

	public abstract void doExecute(JobExecutionContext jobContext) throws JobExecutionException;

}
