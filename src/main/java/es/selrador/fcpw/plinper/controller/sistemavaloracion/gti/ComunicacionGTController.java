package es.selrador.fcpw.plinper.controller.sistemavaloracion.gti;

import org.springframework.stereotype.Controller;

/**
 * Controlador de la comunicación con GT Motive web (GTI). Su logger recoge también las trazas de
 * WebWrapperGTI.
 */
@Controller
public class ComunicacionGTController {

}
