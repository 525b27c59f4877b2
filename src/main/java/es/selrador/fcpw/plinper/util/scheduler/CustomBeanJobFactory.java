/*
 * Creates Quartz job instances by fetching a bean from the Spring web application context stored
 * in the scheduler context under applicationContext, using the job detail name as the bean name.
 * It then sets bean properties from the scheduler context and from the job detail and trigger data
 * maps. Both setters keep their argument in a field here as well as passing it to
 * SpringBeanJobFactory, because createJobInstance reads both values.
 */
package es.selrador.fcpw.plinper.util.scheduler;

import org.quartz.SchedulerContext;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.scheduling.quartz.SpringBeanJobFactory;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class CustomBeanJobFactory extends SpringBeanJobFactory
{

	private String[] ignoredUnknownProperties;

	private SchedulerContext schedulerContext;

	/**
	 * Set configured job data map entries to ignore if there is no respective
	 * bean property.
	 * @param ignoredUnknownProperties names of the properties
	 */
	@Override
	public void setIgnoredUnknownProperties(final String[] ignoredUnknownProperties) {
		super.setIgnoredUnknownProperties(ignoredUnknownProperties);
		this.ignoredUnknownProperties = ignoredUnknownProperties;
	}

	@Override
	public void setSchedulerContext(final SchedulerContext schedulerContext) {
		super.setSchedulerContext(schedulerContext);
		this.schedulerContext = schedulerContext;
	}

	@Override
	protected Object createJobInstance(final TriggerFiredBundle bundle) {

		// Fails with a ClassCastException if the stored context is not an
		// XmlWebApplicationContext.
		XmlWebApplicationContext context = (XmlWebApplicationContext) this.schedulerContext.get("applicationContext");

		// The job is taken from the application context by the job detail name
		Object job = context.getBean(bundle.getJobDetail().getName());

		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(job);

		if (isEligibleForPropertyPopulation(bw.getWrappedInstance())) {
			MutablePropertyValues pvs = new MutablePropertyValues();
			if (this.schedulerContext != null) {
				pvs.addPropertyValues(this.schedulerContext);
			}
			// Sources are added in this order, so a name found in several of them takes its value
			// from the trigger data map first, then the job detail map, then the scheduler
			// context.
			pvs.addPropertyValues(bundle.getJobDetail().getJobDataMap());
			pvs.addPropertyValues(bundle.getTrigger().getJobDataMap());
			// With an ignore list, only listed names that the bean cannot write are dropped, and
			// any other unknown name makes setPropertyValues fail; without a list, every unknown
			// name is skipped.
			if (this.ignoredUnknownProperties != null) {
				for (String propName : this.ignoredUnknownProperties) {
					if (pvs.contains(propName) && !bw.isWritableProperty(propName)) {
						pvs.removePropertyValue(propName);
					}
				}
				bw.setPropertyValues(pvs);
			}
			else {
				bw.setPropertyValues(pvs, true);
			}
		}
		return job;
	}
}
