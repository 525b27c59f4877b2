package es.selrador.fcpw.plinper.controller.control.gabinete;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.plinper.controller.control.gabinete.forms.PersonalForm;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.permisosInvitado.PermisosInvitado;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.JsonUtil;
import es.selrador.fcpw.util.controller.session.MensaxePendente;
import es.selrador.fcpw.util.controller.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

/**
 * Stateless Helper
 *
 */
public class GabineteHelper {

    // se le pasa desde el formulario un objeto gabinete y
    // se completa el objeto "persistente" con los datos del formulario
    public static void copiarDatosGabinete(Gabinete gabineteDestino, Gabinete gabineteNovo) {
        // Updates the destination's three role Permisos in place rather than replacing them, so
        // they must be non-null on both objects.
        gabineteDestino.setNome(gabineteNovo.getNome());
        gabineteDestino.setAlias(gabineteNovo.getAlias());
        gabineteDestino.setNif(gabineteNovo.getNif());
        gabineteDestino.setTipo(gabineteNovo.getTipo());
        gabineteDestino.setDireccion(gabineteNovo.getDireccion());
        gabineteDestino.setTelefono(gabineteNovo.getTelefono());
        gabineteDestino.setFax(gabineteNovo.getFax());
        gabineteDestino.setEmail(gabineteNovo.getEmail());
        gabineteDestino.setWeb(gabineteNovo.getWeb());
        gabineteDestino.setPersonal(gabineteNovo.getPersonal());
        gabineteDestino.setCuentaVisible(gabineteNovo.getCuentaVisible());
        gabineteDestino.setAltaExpedientesServicioWeb(gabineteNovo.isAltaExpedientesServicioWeb());

        copiarPermisos(gabineteDestino.getAdministrador(), gabineteNovo.getAdministrador());
        copiarPermisos(gabineteDestino.getAdministrativo(), gabineteNovo.getAdministrativo());
        copiarPermisos(gabineteDestino.getPerito(), gabineteNovo.getPerito());
    }
    
    // se le pasa desde el formulario un objeto gabinete y
    // se completa el objeto "persistente" con los datos del formulario
    public static void copiarDatosGabineteEntorno(Gabinete gabineteDestino, Gabinete gabineteNovo) {
        // Unlike copiarDatosGabinete, this leaves personal, altaExpedientesServicioWeb and the
        // role permissions untouched, and copies crearEIAPPredeterminado instead.
        gabineteDestino.setNome(gabineteNovo.getNome());
        gabineteDestino.setAlias(gabineteNovo.getAlias());
        gabineteDestino.setNif(gabineteNovo.getNif());
        gabineteDestino.setTipo(gabineteNovo.getTipo());
        gabineteDestino.setDireccion(gabineteNovo.getDireccion());
        gabineteDestino.setTelefono(gabineteNovo.getTelefono());
        gabineteDestino.setFax(gabineteNovo.getFax());
        gabineteDestino.setEmail(gabineteNovo.getEmail());
        gabineteDestino.setWeb(gabineteNovo.getWeb());
        gabineteDestino.setCuentaVisible(gabineteNovo.getCuentaVisible());
        gabineteDestino.setCrearEIAPPredeterminado(gabineteNovo.isCrearEIAPPredeterminado());
    }

    /**
     * Copies flag by flag into the existing instance. Consultor is not copied; copiarDatosPersonal
     * sets it separately.
     */
    private static void copiarPermisos(Permisos permisosDestino, Permisos permisosNovo) {
        permisosDestino.setControl(permisosNovo.getControl());
        permisosDestino.setEntorno(permisosNovo.getEntorno());
        permisosDestino.setExpedientes(permisosNovo.getExpedientes());
        permisosDestino.setPeritaje(permisosNovo.getPeritaje());
        permisosDestino.setComunicacion(permisosNovo.getComunicacion());
        permisosDestino.setFacturacion(permisosNovo.getFacturacion());
        permisosDestino.setEstadisticas(permisosNovo.getEstadisticas());
        permisosDestino.setMovilidad(permisosNovo.getMovilidad());
        permisosDestino.setServiciosExternos(permisosNovo.getServiciosExternos());
    }
    
    /** Se resta entre permisos para quedarnos con los que SI puede modificar */
    private static void restarPermisos(Permisos permisosDestino, Permisos permisosNovo) {
        // Only flags that are true in the second argument are cleared; the rest of the destination
        // is left as is. E.g. if the role grants control and entorno, the person's own control and
        // entorno become false.
        if (permisosNovo.getControl()) {
            permisosDestino.setControl(false);
        }
        if (permisosNovo.getEntorno()) {
            permisosDestino.setEntorno(false);
        }
        if (permisosNovo.getExpedientes()) {
            permisosDestino.setExpedientes(false);
        }
        if (permisosNovo.getPeritaje()) {
            permisosDestino.setPeritaje(false);
        }
        if (permisosNovo.getComunicacion()) {
            permisosDestino.setComunicacion(false);
        }
        if (permisosNovo.getFacturacion()) {
            permisosDestino.setFacturacion(false);
        }
        if (permisosNovo.getEstadisticas()) {
            permisosDestino.setEstadisticas(false);
        }
        if (permisosNovo.getMovilidad()) {
            permisosDestino.setMovilidad(false);
        }
        if (permisosNovo.getServiciosExternos()) {
            permisosDestino.setServiciosExternos(false);
        }
    }

    // se le pasa desde el formulario un objeto personal y
    // se completa el objeto "persistente" con los datos del formulario
    public static void copiarDatosPersonal(Personal personalDestino, Personal personalNovo) {
        
        personalDestino.setEmail(personalNovo.getEmail());
        personalDestino.setTelefono(personalNovo.getTelefono());
        personalDestino.setNombreMostrar(personalNovo.getNombreMostrar());
        personalDestino.setEstudios(personalNovo.getEstudios());
        personalDestino.setAdministrativo(personalNovo.getAdministrativo());
        personalDestino.setAdministrador(personalNovo.getAdministrador());
        personalDestino.setPerito(personalNovo.getPerito());
        personalDestino.setInvitado(personalNovo.getInvitado());

        // Order matters: copy the form flags, then subtract the role templates, then apply the
        // invitado override. Reordering would let the copy undo the subtraction or the invitado
        // reset.
        copiarPermisos(personalDestino.getPermisos(), personalNovo.getPermisos());
        
        // Roles add up: a person who is both administrador and perito loses every flag granted by
        // either template. The destination must already have a gabinete.
        if (personalDestino.getAdministrador()) {
            restarPermisos(personalDestino.getPermisos(), personalDestino.getGabinete().getAdministrador());
        }
        if (personalDestino.getAdministrativo()) {
            restarPermisos(personalDestino.getPermisos(), personalDestino.getGabinete().getAdministrativo());
        }
        if (personalDestino.getPerito()) {
            restarPermisos(personalDestino.getPermisos(), personalDestino.getGabinete().getPerito());
        }
        if (personalDestino.getInvitado()) {
            // Un invitado sólo tiene permiso de consultor: se anula previamente cualquier otro permiso
            personalDestino.getPermisos().restart();
            personalDestino.getPermisos().setConsultor(true);
        } else {
            // Si el usuario no es invitado, no puede tener permiso de consultor
            personalDestino.getPermisos().setConsultor(false);
            
            // No puede tener datos de invitado asociados si no lo es
            personalDestino.setPermisosInvitado(new ArrayList<PermisosInvitado>());
        }

        personalDestino.setAlta(personalNovo.getAlta());
    }

    // se le pasa desde el formulario un objeto usuario y
    // se completa el objeto "persistente" con los datos del formulario
    public static void copiarDatosUsuario(Usuario usuarioDestino, Usuario usuarioNovo) {
        // Only identity fields and login are overwritten; other Usuario fields keep their values.
        usuarioDestino.setNome(usuarioNovo.getNome());
        usuarioDestino.setNif(usuarioNovo.getNif());
        usuarioDestino.setApelido1(usuarioNovo.getApelido1());
        usuarioDestino.setApelido2(usuarioNovo.getApelido2());
        usuarioDestino.setNumeroAsociado(usuarioNovo.getNumeroAsociado());

        usuarioDestino.setLogin(usuarioNovo.getLogin());
    }
    
    /**
     * Normalises empty combobox selections to null in place and returns the same instance. An
     * intervencion counts as empty if its code is blank; a compania or cliente counts as empty if
     * its id is null.
     */
    public static PermisosInvitado prepararPermisosInvitado(PermisosInvitado permisosInvitado) {
        //Si se selecciona una comobobox vacia de intervención los atributos cod_intervencion y id_intervencion pueden contienen un valor
        if (permisosInvitado.getIntervencion() == null || StringUtils.isBlank(permisosInvitado.getIntervencion().getCodigoIntervencion())) {
            //Si el codigo de Intervencion esta vacio es que no se seleccionó Intervencion
            permisosInvitado.setIntervencion(null);
        }
        if (permisosInvitado.getCompania() == null || permisosInvitado.getCompania().getId() == null) {
            //Si se selecciona una comobobox vacia de compañía el atributo id_compania puede contener un valor
            permisosInvitado.setCompania(null);
        }
        if (permisosInvitado.getCliente() == null || permisosInvitado.getCliente().getId() == null) {
            //Si se selecciona una comobobox vacia de cliente el atributo id_cliente puede contener un valor
            permisosInvitado.setCliente(null);
        }
        return permisosInvitado;
    }
    
    /** Valida los Permisos como Invitado. Elimina los vacios. Si no son válidos devuelve nulo */
    public static List<PermisosInvitado> validarPermisos(
            HttpSession session, 
            PersonalForm personaFormulario) {

        // A null return means rejection. Only some paths also queue a session message. A non-null
        // list holds the accepted rows, with blank rows removed.
        List<PermisosInvitado> permisos = new ArrayList<PermisosInvitado>();

        boolean tieneRolGabinete = false;
        // Gabinete roles and invitado permissions exclude each other, so this check rejects the
        // form before any JSON is read.
        if (	((Personal)personaFormulario.getModel()).getAdministrador() ||
                ((Personal)personaFormulario.getModel()).getAdministrativo() ||
                ((Personal)personaFormulario.getModel()).getPerito() ) {

            tieneRolGabinete = true;
        }
        
        if (tieneRolGabinete) {
            SessionManager.addMensaxePendente(session, new MensaxePendente(
                    "plinper.control.gabinete.paxina.rexistrar.error.rolInvitado", MensaxePendente.TipoMensaxe.ERRO));
            return null;
        }

        ObjectMapper mapperToDeserializar = JsonUtil.getMapperToDeserializar();
        
        permisos = new ArrayList<PermisosInvitado>();
        // getPermisosInvitadoJSON must not be null; an empty string yields an empty list.
        if (!personaFormulario.getPermisosInvitadoJSON().isEmpty())
        {
            try {
                // Lo paso a una lista de PermisosInvitado
                permisos = mapperToDeserializar.readValue(
                        personaFormulario.getPermisosInvitadoJSON(), 
                        new TypeReference<List<PermisosInvitado>>(){});

                //no puede haber dos o mas permisos iguales por Compañía-Ramo o Compania-Null o Null-Ramo
                Map<Long, List<PermisosInvitado>> hashPermisoCompania = new HashMap<Long, List<PermisosInvitado>>();
                //no puede haber dos o mas permisos iguales por Cliente-Ramo o Cliente-Null o NUll-Ramo
                Map<Long, List<PermisosInvitado>> hashPermisoCliente = new HashMap<Long, List<PermisosInvitado>>();
                //no puede haber dos o mas permisos con el mismo expediente
                List<String> hashPermisoIntervencion = new ArrayList<String>();
                // An explicit iterator lets blank rows be removed while walking the list.
                Iterator<PermisosInvitado> itPermisos = permisos.iterator();
                while(itPermisos.hasNext()) {
                    PermisosInvitado permisoInvitado = itPermisos.next();
                    // Normalising first means an empty combobox counts as absent in every check
                    // below.
                    permisoInvitado = prepararPermisosInvitado(permisoInvitado);
                    
                    //compruebo que no se hayan enviado campos "id" a null para las combobox de intervencion, compañia y cliente
                    if (permisoInvitado.getIntervencion() != null) {
                        // An intervencion with a code but no id is rejected without a message.
                        if (permisoInvitado.getIntervencion().getId() == null) {
                            //vuelve a entrar a la página (aunque NO debiera suceder nunca)
                            return null;
                        } else {
                            if (!hashPermisoIntervencion.contains(permisoInvitado.getIntervencion().getCodigoIntervencion())) {
                                hashPermisoIntervencion.add(permisoInvitado.getIntervencion().getCodigoIntervencion());
                                continue;
                            } else {
                                //vuelve a entrar a la página (aunque NO debiera suceder nunca)
                                return null;
                            }
                        }
                    } else if (permisoInvitado.getCompania() != null) {
                        if (!hashPermisoCompania.containsKey(permisoInvitado.getCompania().getId())) {
                            hashPermisoCompania.put(permisoInvitado.getCompania().getId(), new ArrayList<PermisosInvitado>());
                        }
                        hashPermisoCompania.get(permisoInvitado.getCompania().getId()).add(permisoInvitado);
                    } else if (permisoInvitado.getCliente() != null) {
                        if (!hashPermisoCliente.containsKey(permisoInvitado.getCliente().getId())) {
                            hashPermisoCliente.put(permisoInvitado.getCliente().getId(), new ArrayList<PermisosInvitado>());
                        }
                        hashPermisoCliente.get(permisoInvitado.getCliente().getId()).add(permisoInvitado);
                    }

                    // A row with both compania and cliente has already been grouped under
                    // compania, but the method returns null here, so the grouping is never used.
                    if (permisoInvitado.getCompania() != null && permisoInvitado.getCliente() != null) {
                        //La Compañía y Cliente son excluyentes y no pueden priorizarse
                        SessionManager.addMensaxePendente(session, 
                                new MensaxePendente("plinper.control.permisos.invitado.error.companiaCliente",MensaxePendente.TipoMensaxe.ERRO));
                        //vuelve a entrar a la página (aunque NO debiera suceder nunca)
                        return null;
                    } else if (permisoInvitado.getCompania() == null && permisoInvitado.getCliente() == null 
                            && permisoInvitado.getIntervencion() == null) {
                        //La Compañía, Cliente e Intervencion son campos obligatorios para una fila de permisos de invitado
                        if (	permisoInvitado.isAuditorias() || 
                                permisoInvitado.isDocumentosConfidenciales() || 
                                permisoInvitado.isDocumentosInternos() || 
                                permisoInvitado.isFotosConfidenciales() ||
                                permisoInvitado.isFotosInternas() || 
                                permisoInvitado.isNotas() || 
                                permisoInvitado.isSolicitudes() || 
                                permisoInvitado.isMinuta()) {

                            //vuelve a entrar a la página (aunque NO debiera suceder nunca),
                            //ya que como toda fila no vacia está acompañada de un cliente o compañia (sin campo vacío)
                            //la única forma de que alguno de estos contenga errores es por manipulación en cliente del JS
                            SessionManager.addMensaxePendente(session, 
                                    new MensaxePendente("plinper.control.permisos.invitado.error.noCompaniaCliente",MensaxePendente.TipoMensaxe.ERRO));
                            return null;
                        } else {
                            //eliminamos filas THML/JSON que son vacias (que el usuario las creó pero las dejó vacias)
                            itPermisos.remove();
                        }
                    }
                }

                //ahora comparo uno a uno los permisos de una misma Compañia para garantizar que no haya permisos que se solapen
                for (Long id_compania : hashPermisoCompania.keySet()) {
                    // Two rows for the same compania overlap if either has no ramo, since that
                    // covers every ramo, or if both hold the same ramo reference (==). E.g.
                    // compania 5 with rows (no ramo) and (ramo A) is rejected. A row is never
                    // compared with itself.
                    for (PermisosInvitado permiso1 : hashPermisoCompania.get(id_compania)) {
                        for (PermisosInvitado permiso2 : hashPermisoCompania.get(id_compania)) {

                            if (permiso1 != permiso2) {
                                if (permiso1.getRamo() == null || permiso2.getRamo() == null 
                                        || permiso1.getRamo() == permiso2.getRamo()) {

                                    //vuelve a entrar a la página
                                    return null;
                                }
                            }
                        }
                    }
                }
                
                // The same overlap rule is applied to rows grouped by cliente.
                if (!tieneRolGabinete) {
                    //ahora comparo uno a uno los permisos de un mismo Cliente para garantizar que no haya permisos que se solapen
                    for (Long id_cliente : hashPermisoCliente.keySet()) {
                        for (PermisosInvitado permiso1 : hashPermisoCliente.get(id_cliente)) {
                            for (PermisosInvitado permiso2 : hashPermisoCliente.get(id_cliente)) {

                                if (permiso1 != permiso2) {
                                    if (permiso1.getRamo() == null || permiso2.getRamo() == null 
                                            || permiso1.getRamo() == permiso2.getRamo()) {

                                        //Permisos acordados superpuestos en el mismo Cliente (error)
                                        return null;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception is printed and the permissions are rejected by returning null.
                e.printStackTrace();
                return null;
            }
        }
        
        return permisos;
    }

    /**
     * Devuelve el tipo de cuenta opuesto al indicado
     */
    public static Gabinete.TipoCuenta getTipoContrario(Gabinete.TipoCuenta cuenta){
         // Any value other than PAGO, null included, maps to PAGO.
         if(cuenta == Gabinete.TipoCuenta.PAGO){
             return Gabinete.TipoCuenta.NO_PAGO;
         }else{
             return Gabinete.TipoCuenta.PAGO;
         }
    }

   
}
