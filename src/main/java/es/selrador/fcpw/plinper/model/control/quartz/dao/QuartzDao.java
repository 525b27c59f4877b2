/*
 * Data-access contract that returns the scheduled job entries as TraballoQuartz entities.
 */
package es.selrador.fcpw.plinper.model.control.quartz.dao;

import es.selrador.fcpw.plinper.model.control.quartz.TraballoQuartz;

import java.util.List;

public interface QuartzDao {

	List<TraballoQuartz> listarTraballos();

}
