package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element WorkSummaryItaly. FIELD access means JAXB uses the list field directly and never
 * calls the getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "WorkSummaryItaly")
@XmlType(name = "", propOrder = {
    "workSummaryItemItaly"
})
public class WorkSummaryItaly
{

    @XmlElement(name = "WorkSummaryItemItaly")
    protected List<WorkSummaryItemItaly> workSummaryItemItaly;

    /**
     * Gets the value of the workSummaryItemItaly property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the workSummaryItemItaly property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWorkSummaryItemItaly().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WorkSummaryItemItaly }
     * 
     * 
     */
    public List<WorkSummaryItemItaly> getWorkSummaryItemItaly() {
        // Creating the list on first access means callers never get null. Once this has run, an
        // empty list and a missing element cannot be told apart.
        if (workSummaryItemItaly == null) {
            workSummaryItemItaly = new ArrayList<WorkSummaryItemItaly>();
        }
        return this.workSummaryItemItaly;
    }

}
