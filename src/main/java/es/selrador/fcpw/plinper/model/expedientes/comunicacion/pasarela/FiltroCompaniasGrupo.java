package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

import es.selrador.fcpw.plinper.util.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Definición de compañias de un grupo
 */
public class FiltroCompaniasGrupo {
    
    private static final Logger LOG = LoggerFactory.getLogger(FiltroCompaniasGrupo.class);
    private Set<String> companiasGrupo = null;
    private Set<String> companiasPasarela = null;
    private boolean asumirNoConocidos = false;


    /**
     * Constructor.
     * @param nombresPasarela Grupo de nombres de aseguradoras a procesar para el grupo concreto
     * @param nombresGrupo Grupo de nombres de aseguradoras pertenecientes a ese grupo concreto
     * @param asumirNoConocidos procesar también las compañías que no pertenecen al grupo
     */
    public FiltroCompaniasGrupo(String[] nombresPasarela, String[] nombresGrupo, boolean asumirNoConocidos){
        // Names are stored upper-cased, and both lookups below upper-case the incoming name, so
        // matching ignores case. Names that differ only in case collapse into one entry.
        this.companiasPasarela = new HashSet<>(StringUtils.toUppercase(nombresPasarela));
        this.companiasGrupo = new HashSet<>(StringUtils.toUppercase(nombresGrupo));
        this.asumirNoConocidos = asumirNoConocidos;
    }
    

    /**
     * Filtro para los encargos según compañías de grupo
     * @param compania Compañía del encargo
     * @return boolean a cierto en caso de procesar el encargo.
     */
    public boolean procesarEncargo(String compania){
        // A null company is never processed, whatever asumirNoConocidos says.
        if(compania == null){
            return false;
        }
        String companiaMayus = compania.toUpperCase();

        // Devolvemos cierto si la compañía del encargo está en las compañías configuradas para esta pasarela
        if(this.companiasPasarela.contains(companiaMayus)){
            return true;
        }
        // Devolvemos cierto si la compañía del encargo no está en las compañías del grupo y la
        // propiedad para asumir no conocidos está configurada a cierto
        if(!this.companiasGrupo.contains(companiaMayus) && this.asumirNoConocidos){
            LOG.error("Detectada subcompañía " + compania);
            return true;
        }
        return false;
    }
    
    /**
     * Compañías configuradas para esta pasarela
     * @return Lista de compañías de la pasarela como texto
     */
    public String toStringCompaniasPasarela(){
        // HashSet order is not fixed, so the listed order can vary.
        return Arrays.toString(this.companiasPasarela.toArray());
    }
    

    /**
     * Método que indica si una compañía pertenece al grupo
     * @param compania
     * @return cierto si la compañías pertenece al grupo 
     */
    public boolean perteneceGrupo(String compania){
        if (compania == null)
            return false;

        String companiaMayus = compania.toUpperCase();
        if (this.companiasGrupo.contains(companiaMayus))
            return true;
        
        return false;
    }

}
