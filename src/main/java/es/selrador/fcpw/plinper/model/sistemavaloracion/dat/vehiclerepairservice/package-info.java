/**
 * Default XML namespace for the VehicleRepairService types; local elements stay unqualified.
 */
@XmlSchema(namespace = "http://sphinx.dat.de/services/VehicleRepairService")
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vehiclerepairservice;

import javax.xml.bind.annotation.XmlSchema;
