package es.selrador.gabi.layout.common.fragment;

import roboguice.fragment.RoboFragment;

/**
 * Fragmento genérico que utiliza RoboGuice.
 * Es necesario un fragmento base común que use RoboGuice para que esta librería
 * inyecte los REFs sin problema.
 * 
 */
public class GabiFragment extends RoboFragment {

}
