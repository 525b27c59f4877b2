package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vehiclerepairservice;

import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.Dossiers;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response of getCalculationResults: calculationResult holds the calculated Dossier. SDHelper builds
 * its JAXBContext from this class, and the field below is what brings the VXS Dossier types into
 * that context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCalculationResultsResponse", propOrder = {
    "calculationResult"
})
@XmlRootElement(name = "getCalculationResultsResponse")
public class GetCalculationResultsResponse {

    protected Dossiers calculationResult;

}
